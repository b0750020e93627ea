/*
 * Describes the OpenJPA provider to the IDE: its display name, icon, provider class, and the
 * persistence unit property keys for a database connection and for logging. Detection and writing
 * go through JpaUtil with null as the second key name, since each setting has one key.
 * setDefaultProperties prepares a new unit with empty connection keys and a log configuration, and
 * setConnectionProperties fills in the connection values later.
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

public class OpenJPAProvider implements JpaImplementationProvider {
  @NonNls private static final String PROVIDER_CLASS = "org.apache.openjpa.persistence.PersistenceProviderImpl";

  /**
   * OpenJPA keys use camel-case names after the "openjpa." prefix instead of the jdbc-style names
   * used by the other providers.
   */
  @NonNls public static final String DRIVER = "openjpa.ConnectionDriverName";
  @NonNls public static final String URL = "openjpa.ConnectionURL";
  @NonNls public static final String USER = "openjpa.ConnectionUserName";
  @NonNls public static final String PASSWORD = "openjpa.ConnectionPassword";
  @NonNls public static final String LOGGING = "openjpa.Log";

  @NotNull
  @NonNls
  public String getProviderName() {
    return "OpenJPA";
  }

  @Nullable
  public Icon getProviderIcon() {
    return IconLoader.getIcon("/actions/apache.png");
  }

  @NonNls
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
   * they exist for later editing.
   */
  public void setDefaultProperties(PersistenceUnit unit) {
    unit.getProvider().setStringValue(PROVIDER_CLASS);

    JpaUtil.setPersistenceUnitProperty(unit, URL, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, DRIVER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, USER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, PASSWORD, null, "");

    // The log setting is one string of comma-separated channel=level pairs: the default channel at
    // TRACE and the tool channel at INFO.
    JpaUtil.setPersistenceUnitProperty(unit, LOGGING, null, "DefaultLevel=TRACE, Tool=INFO");
  }
}
