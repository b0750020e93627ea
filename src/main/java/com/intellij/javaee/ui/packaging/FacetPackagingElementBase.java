/*
 * Shared state for packaging elements that refer to a Java EE facet: the element type, the project
 * and a nullable facet pointer. The pointer is persisted only as its id string through getState
 * and rebuilt from that id by loadState via the project's facet pointer manager. Two elements are
 * equal when their pointers carry the same id.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a packaging element that stands for a facet keeps: a pointer to the facet, saved as its id.
 */
public abstract class FacetPackagingElementBase {
  protected final PackagingElementType myType;
  protected final Project myProject;
  /**
   * Not final because loadState replaces it; null means no facet is bound, and findFacet, getState
   * and isEqualTo each treat that case as absent.
   */
  protected FacetPointer<JavaeeFacet> myFacetPointer;

  protected FacetPackagingElementBase(@NotNull PackagingElementType type, @NotNull Project project, @Nullable FacetPointer<JavaeeFacet> facetPointer) {
    myType = type;
    myProject = project;
    myFacetPointer = facetPointer;
  }

  @Nullable
  public JavaeeFacet findFacet(@NotNull PackagingElementResolvingContext context) {
    // Resolves through the pointer alone; with no pointer the result is null.
    return myFacetPointer == null ? null : myFacetPointer.findFacet();
  }

  public FacetPointer<JavaeeFacet> getFacetPointer() {
    return myFacetPointer;
  }

  public FacetPackagingElementState getState() {
    final FacetPackagingElementState state = new FacetPackagingElementState();
    // Round trip: a pointer with id X is saved as X, and loadState turns X back into a pointer; a
    // null pointer is saved as null and loads back as null.
    state.myFacetPointer = myFacetPointer != null ? myFacetPointer.getId() : null;
    return state;
  }

  public void loadState(FacetPackagingElementState state) {
    final String id = state.myFacetPointer;
    myFacetPointer = id != null ? FacetPointersManager.getInstance(myProject).<JavaeeFacet>create(id) : null;
  }

  /**
   * Elements for the same facet are equal.
   */
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    // Only facet resources elements can match, and an element without a pointer matches nothing,
    // not even itself.
    if (!(element instanceof JavaeeFacetResourcesPackagingElement) || myFacetPointer == null) return false;
    final FacetPointer<JavaeeFacet> pointer = ((JavaeeFacetResourcesPackagingElement)element).getFacetPointer();
    return pointer != null && myFacetPointer.getId().equals(pointer.getId());
  }

  public abstract PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context);

  /**
   * Persisted form; despite its name the field holds the pointer's id string, not a pointer.
   */
  public static class FacetPackagingElementState {
    public String myFacetPointer;
  }
}
