package com.intellij.persistence.extensions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

import java.util.Collection;

/**
 * Contributes persistence units to a facet besides those of its descriptors.
 */
public interface PersistencePackagesProvider {
  /**
   * The extension point ID under which plugins register their providers.
   */
  ExtensionPointName<PersistencePackagesProvider> EP_NAME = ExtensionPointName.create("com.intellij.persistence.packagesProvider");

  /**
   * The units returned here are added to the facet's descriptor units.
   */
  Collection<PersistencePackage> getPersistencePackages(PersistenceFacet facet);
}
