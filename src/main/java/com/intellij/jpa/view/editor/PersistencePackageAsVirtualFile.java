package com.intellij.jpa.view.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

/**
 * A persistence unit opened as a file of its own (for the console and the unit editor).
 */
public interface PersistencePackageAsVirtualFile {
  PersistencePackage findElement();

  PersistenceFacet getPersistenceFacet();

  /**
   * The unit name the file was made with, as the provider passes it from the path.
   */
  String getElementName();

  FacetPointer<? extends Facet> getFacetPointer();
}
