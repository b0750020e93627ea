/*
 * Presents a facet, reached through a facet pointer, as a file in the framework virtual file
 * system. The facet type supplies the display name and icon, and the facet's own name becomes the
 * file name. fileByPath finds the existing file for a facet by path lookup instead of creating a
 * new one.
 */
package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacetAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<Facet> implements FacetAsVirtualFile {
  @NonNls
  public static final String FACET_TYPE = "Facet";

  private final FacetType myFacetType;

  FacetAsVirtualFileImpl(FacetPointer<Facet> facetPointer, FacetType facetType) {
    // The base class gets the fixed type tag and an empty string, and fileByPath builds its lookup
    // path from the same two values, so the two must stay in step or lookups will miss.
    super(facetPointer, FACET_TYPE, "");
    myFacetType = facetType;
  }

  @Override
  public String getPresentableName() {
    // Joins the type's presentable name with the quoted facet name; a type named X and a facet
    // named main give "X 'main'".
    return myFacetType.getPresentableName() + " '" + getFacetName() + "'";
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return myFacetType.getIcon();
  }


  @Override
  @NotNull
  public String getName() {
    final String facetName = getFacetName();
    // getFacetName can yield null, but getName is declared not-null, so it throws instead of
    // returning null.
    if (facetName == null) {
      throw new IllegalStateException();
    }
    return facetName;
  }

  @Nullable
  public static FacetAsVirtualFileImpl fileByPath(final Facet framework) {
    String path = getPath(framework, FACET_TYPE, "");
    return (FacetAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }

  @Override
  public Facet getWrappedObject(Project project) {
    // The project argument is not used; the facet comes from the pointer held by the base class.
    return findFacet();
  }

}
