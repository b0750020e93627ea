/*
 * Describes the EclipseLink JPA provider to the IDE: its display name, icon, provider class and
 * the persistence unit property keys it uses for a database connection. Detection and writing go
 * through JpaUtil, with null as the second key name because each setting has one key.
 * setDefaultProperties prepares a new unit, and setConnectionProperties fills in the values taken
 * from a connection.
 */
package com.intellij.jpa.providers;

import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.IconLoader;
import com.intellij.persistence.database.DatabaseConnectionInfo;
import com.intellij.persistence.model.PersistencePackage;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EclipseLinkProvider implements JpaImplementationProvider {

  /**
   * setDefaultProperties writes this into the unit's provider element.
   */
  @NonNls private static final String PROVIDER_CLASS = "org.eclipse.persistence.jpa.PersistenceProvider";

  @NonNls public static final String DRIVER = "eclipselink.jdbc.driver";
  @NonNls public static final String URL = "eclipselink.jdbc.url";
  @NonNls public static final String USER = "eclipselink.jdbc.user";
  @NonNls public static final String PASSWORD = "eclipselink.jdbc.password";

  @NotNull
  @NonNls
  public String getProviderName() {
    return "EclipseLink";
  }

  @Nullable
  public Icon getProviderIcon() {
    return IconLoader.getIcon("/actions/eclipse.png");
  }

  public String getProviderClassName() {
    return PROVIDER_CLASS;
  }

  /**
   * Only the URL property is looked up. The driver, user and password keys play no part in
   * detection.
   */
  public boolean isConfiguredFor(PersistencePackage unit) {
    return JpaUtil.findPersistenceUnitProperty(unit, URL, null) != null;
  }

  /**
   * Each of the four connection values is written under its own key, starting with the URL.
   */
  public void setConnectionProperties(PersistenceUnit unit, DatabaseConnectionInfo connectionInfo) {
    JpaUtil.setPersistenceUnitProperty(unit, URL, null, connectionInfo.getUrl());
    JpaUtil.setPersistenceUnitProperty(unit, DRIVER, null, connectionInfo.getDriverClass());
    JpaUtil.setPersistenceUnitProperty(unit, USER, null, connectionInfo.getUsername());
    JpaUtil.setPersistenceUnitProperty(unit, PASSWORD, null, connectionInfo.getPassword());
  }

  /**
   * Sets the provider class first, then adds the four connection keys with empty values so that
   * they are present in the unit and ready to be filled.
   */
  public void setDefaultProperties(PersistenceUnit unit) {
    unit.getProvider().setStringValue(PROVIDER_CLASS);

    JpaUtil.setPersistenceUnitProperty(unit, URL, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, DRIVER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, USER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, PASSWORD, null, "");
  }
}
