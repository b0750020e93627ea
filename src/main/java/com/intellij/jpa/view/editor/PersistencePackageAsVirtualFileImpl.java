/*
 * Represents a persistence unit of a facet as a virtual file, so that an editor can be opened for
 * it. The file's path combines the project, the facet's pointer id, the fixed type
 * "PersistenceModel" and the unit name. The file does not hold the unit; findElement resolves it
 * on each call by scanning the facet's units for a matching name, and getIcon relies on that
 * lookup. The static getPath builds the same path from a unit and facet, and findFile uses it to
 * ask the framework file system for the file, trying an inner lookup when the plain one finds
 * nothing.
 */
package com.intellij.jpa.view.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class PersistencePackageAsVirtualFileImpl<F extends Facet> extends FrameworkElementAsVirtualFileImpl<F> implements PersistencePackageAsVirtualFile {

  @NonNls public static final String PERSISTENCE_UNIT_TYPE = "PersistenceModel";

  PersistencePackageAsVirtualFileImpl(final FacetPointer<F> facetPointer, final String elementName) {
    super(facetPointer, PERSISTENCE_UNIT_TYPE, elementName);
  }

  @Override
  @Nullable
  public PersistencePackage findElement() {
    PersistenceFacet persistenceFacet = getPersistenceFacet();
    if (persistenceFacet != null) {
      String name = getElementName();

      // The first unit whose name value equals the stored name is returned; Comparing.equal treats
      // two nulls as equal, so an unnamed unit matches a file whose element name is null.
      for (final PersistencePackage unit : persistenceFacet.getPersistenceUnits()) {
        if (Comparing.equal(unit.getName().getValue(), name)) return unit;
      }
    }

    return null;
  }

  @Override
  public PersistenceFacet getPersistenceFacet() {
    // A null from the pointer passes through the cast, which is why findElement checks the facet
    // before using it.
    return (PersistenceFacet)getFacetPointer().getFacet();
  }

  @Override
  public String getPresentableName() {
    // Gives the localized type label followed by the unit name in single quotes; for a label L and
    // a unit named pu1 the result is L 'pu1'.
    return JpaMessages.message("persistence.unit.type") +
           " '" +
           getElementName() +
           "'";
  }

  @Override
  public Icon getIcon() {
    final PersistencePackage unit = findElement();
    final Icon icon = unit == null ? null : ElementPresentationManager.getIcon(unit);
    // Falls back to the generic persistence unit icon when the unit can't be found or has no icon
    // of its own.
    return icon == null ? JavaeeIcons.PERSISTENCE_UNIT_ICON : icon;
  }

  @Nullable
  public static PersistencePackageAsVirtualFileImpl findFile(final PersistencePackage persistenceUnit, final PersistenceFacet facet) {
    FrameworkElementAsVirtualFileImpl file = FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(getPath(persistenceUnit, facet));
    if (file == null) {
      // The inner lookup with true runs only when the plain lookup returned null; the cast below
      // assumes any file at this path is of this class.
      file = FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPathInner(getPath(persistenceUnit, facet), true);
    }
    return (PersistencePackageAsVirtualFileImpl)file;
  }

  public static String getPath(final PersistencePackage persistenceUnit, final PersistenceFacet facet) {
    final String persistenceUnitName = persistenceUnit.getName().getValue();
    return FrameworkVirtualFileSystem.getPath(facet.getModule().getProject(),
                                              FacetPointersManager.constructId((Facet)facet),
                                              PERSISTENCE_UNIT_TYPE,
                                              persistenceUnitName);
  }

}
