/*
 * Describes the Hibernate JPA provider: its display name, icon, provider class, and the property
 * keys and defaults it writes into a persistence unit. Unlike the null used elsewhere in these
 * defaults, detection and connection writes also pass a second key name, made by removing the
 * "hibernate." prefix from the full key, so each setting is handled under both names as JpaUtil
 * interprets them. setDefaultProperties adds empty connection keys plus Hibernate-specific
 * settings.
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

public class HibernateProvider implements JpaImplementationProvider {

  @NonNls private static final String PROVIDER_CLASS = "org.hibernate.ejb.HibernatePersistence";
  /**
   * The substring calls strip the length of this prefix, which is 10 characters. For example,
   * "hibernate.connection.url".substring(10) gives "connection.url", and the driver key gives
   * "connection.driver_class".
   */
  @NonNls public static final String HIBERNATE_PREFIX = "hibernate.";
  @NonNls public static final String DRIVER = "hibernate.connection.driver_class";
  @NonNls public static final String URL = "hibernate.connection.url";
  @NonNls public static final String USER = "hibernate.connection.username";
  @NonNls public static final String PASS = "hibernate.connection.password";

  @NotNull
  @NonNls
  public String getProviderName() {
    return "Hibernate";
  }

  @Nullable
  public Icon getProviderIcon() {
    return IconLoader.getIcon("/actions/hibernate.png");
  }

  public String getProviderClassName() {
    return PROVIDER_CLASS;
  }

  /**
   * Only the URL setting decides detection. It is looked up under both the full key and the short
   * form without the prefix.
   */
  public boolean isConfiguredFor(PersistencePackage unit) {
    return JpaUtil.findPersistenceUnitProperty(unit, URL, URL.substring(HIBERNATE_PREFIX.length())) != null;
  }

  /**
   * Each connection value is written under its full key, with the prefix-free key passed as the
   * second name.
   */
  public void setConnectionProperties(PersistenceUnit unit, DatabaseConnectionInfo connectionInfo) {
    JpaUtil.setPersistenceUnitProperty(unit, URL, URL.substring(HIBERNATE_PREFIX.length()), connectionInfo.getUrl());
    JpaUtil.setPersistenceUnitProperty(unit, DRIVER, DRIVER.substring(HIBERNATE_PREFIX.length()), connectionInfo.getDriverClass());
    JpaUtil.setPersistenceUnitProperty(unit, USER, USER.substring(HIBERNATE_PREFIX.length()), connectionInfo.getUsername());
    JpaUtil.setPersistenceUnitProperty(unit, PASS, PASS.substring(HIBERNATE_PREFIX.length()), connectionInfo.getPassword());
  }

  /**
   * These defaults pass null as the short name, so only the full keys are written. The provider
   * class is set first, then the empty connection keys.
   */
  public void setDefaultProperties(PersistenceUnit unit) {
    unit.getProvider().setStringValue(PROVIDER_CLASS);

    JpaUtil.setPersistenceUnitProperty(unit, URL, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, DRIVER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, USER, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, PASS, null, "");

    // After the connection keys come class autodetection and SQL display and formatting. The last
    // setting puts schema generation in update mode.
    JpaUtil.setPersistenceUnitProperty(unit, "hibernate.archive.autodetection", null, "class");
    JpaUtil.setPersistenceUnitProperty(unit, "hibernate.show_sql", null, "true");
    JpaUtil.setPersistenceUnitProperty(unit, "hibernate.format_sql", null, "true");
    JpaUtil.setPersistenceUnitProperty(unit, "hibernate.format_sql", null, "true");

    JpaUtil.setPersistenceUnitProperty(unit, "hibernate.hbm2ddl.auto", null, "update");
  }
}
