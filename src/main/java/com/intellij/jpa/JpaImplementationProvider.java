package com.intellij.jpa;

import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.persistence.database.DatabaseConnectionInfo;
import com.intellij.persistence.model.PersistencePackage;

import javax.swing.Icon;

/**
 * A JPA provider (Hibernate, TopLink, OpenJPA, ...): how a unit names it and configures a connection for it.
 */
public interface JpaImplementationProvider {
  /**
   * Implementations are found through this extension point. Each is a JPA provider that a
   * persistence unit can use.
   */
  ExtensionPointName<JpaImplementationProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.jpaImplementationProvider");

  String getProviderName();

  Icon getProviderIcon();

  String getProviderClassName();

  boolean isConfiguredFor(PersistencePackage unit);

  void setConnectionProperties(PersistenceUnit unit, DatabaseConnectionInfo connectionInfo);

  void setDefaultProperties(PersistenceUnit unit);
}
