/*
 * Builds the virtual file of a persistence unit when a path names the persistence unit element
 * type, pairing the facet pointer with the unit name.
 */
package com.intellij.jpa.view.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;

/**
 * Makes the file of a persistence unit ("PersistenceModel" paths) of a persistence facet.
 */
public class PersistencePackageVirtualFileProvider implements FrameworkElementVirtualFileProvider {
  public FrameworkElementAsVirtualFileImpl createFileByPath(FacetPointer<Facet> facetPointer, String elementType, String elementName) {
    // Any other element type gets null instead of a unit file.
    if (!PersistencePackageAsVirtualFileImpl.PERSISTENCE_UNIT_TYPE.equals(elementType)) return null;
    return new PersistencePackageAsVirtualFileImpl<Facet>(facetPointer, elementName);
  }
}
