/*
 * Describes the TopLink Essentials provider to the IDE: its display name, icon, provider class,
 * and the persistence unit keys for a database connection and for the logging level. Every JpaUtil
 * call passes null as the second key name, since each setting has one key. setDefaultProperties
 * prepares a new unit with empty connection keys and INFO logging, and setConnectionProperties
 * writes the real connection values later.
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

public class ToplinkProvider implements JpaImplementationProvider {
  /**
   * setDefaultProperties writes this into the unit's provider element.
   */
  @NonNls private static final String PROVIDER_CLASS = "oracle.toplink.essentials.PersistenceProvider";

  @NonNls public static final String DRIVER = "toplink.jdbc.driver";
  @NonNls public static final String URL = "toplink.jdbc.url";
  @NonNls public static final String USER = "toplink.jdbc.user";
  @NonNls public static final String PASSWORD = "toplink.jdbc.password";

  @NonNls public static final String LOGGING_LEVEL = "toplink.logging.level";

  @NotNull
  @NonNls
  public String getProviderName() {
    return "TopLink";
  }

  @Nullable
  public Icon getProviderIcon() {
    return IconLoader.getIcon("/actions/oracle.png");
  }

  @NonNls
  public String getProviderClassName() {
    return PROVIDER_CLASS;
  }

  /**
   * Detection looks only for the URL key. The driver, user and password keys are not checked.
   */
  public boolean isConfiguredFor(PersistencePackage unit) {
    return JpaUtil.findPersistenceUnitProperty(unit, URL, null) != null;
  }

  /**
   * Copies URL, driver class, user name and password from the connection info, each under its
   * toplink.jdbc key.
   */
  public void setConnectionProperties(PersistenceUnit unit, DatabaseConnectionInfo connectionInfo) {
    JpaUtil.setPersistenceUnitProperty(unit, URL, null, connectionInfo.getUrl());
    JpaUtil.setPersistenceUnitProperty(unit, DRIVER, null, connectionInfo.getDriverClass());
    JpaUtil.setPersistenceUnitProperty(unit, USER, null, connectionInfo.getUsername());
    JpaUtil.setPersistenceUnitProperty(unit, PASSWORD, null, connectionInfo.getPassword());
  }

  /**
   * Sets the provider class first, then adds the four connection keys with empty values and sets
   * the logging level to INFO.
   */
  public void setDefaultProperties(PersistenceUnit unit) {
    unit.getProvider().setStringValue(PROVIDER_CLASS);

    JpaUtil.setPersistenceUnitProperty(unit, URL, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, DRIVER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, USER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, PASSWORD, null, "");

    JpaUtil.setPersistenceUnitProperty(unit, LOGGING_LEVEL, null, "INFO");
  }
}
