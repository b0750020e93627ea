package com.intellij.persistence.facet;

import com.intellij.psi.util.PropertyMemberType;

/**
 * Defaults a persistence unit gives its mappings.
 */
public abstract class PersistencePackageDefaults {
  /**
   * Each value applies to the unit's mappings that do not set one themselves.
   */
  public abstract String getSchema();

  public abstract String getCatalog();

  public abstract PropertyMemberType getAccess();
}
