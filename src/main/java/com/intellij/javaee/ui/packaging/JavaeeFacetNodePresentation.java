/*
 * Renders the tree node of a facet-related packaging element. The label comes from the pointer's
 * stored facet and module names plus a caller-given suffix; rendering then tries to resolve the
 * facet, using its type icon and the normal attributes when found and error attributes otherwise.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.TreeNodePresentation;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree node label of a facet's part (its resources): "'Web' (core) resources"; built from the facet pointer, so the facet need
 * not be resolved.
 */
public class JavaeeFacetNodePresentation extends TreeNodePresentation {
  private final ArtifactEditorContext myContext;
  private final FacetPointer<JavaeeFacet> myFacetPointer;
  private final String mySuffix;

  public JavaeeFacetNodePresentation(ArtifactEditorContext context, @Nullable FacetPointer<JavaeeFacet> facetPointer, String suffix) {
    myContext = context;
    myFacetPointer = facetPointer;
    mySuffix = suffix;
  }

  public String getPresentableName() {
    if (myFacetPointer == null) return "<unknown> " + mySuffix;
    // Example: facet Web, module core and suffix resources give 'Web' (core) resources; with no
    // pointer the label reads <unknown> resources.
    return "'" + myFacetPointer.getFacetName() + "' (" + myFacetPointer.getModuleName() + ") " + mySuffix;
  }

  public void render(@NotNull PresentationData presentationData, SimpleTextAttributes mainAttributes, SimpleTextAttributes commentAttributes) {
    final JavaeeFacet facet = myFacetPointer == null ? null : myFacetPointer.findFacet();
    if (facet != null) presentationData.setIcons(facet.getType().getIcon());
    // An unresolved facet still shows its stored name, but in error attributes and without an
    // icon.
    presentationData.addText(getPresentableName(), facet != null ? mainAttributes : SimpleTextAttributes.ERROR_ATTRIBUTES);
  }

  public int getWeight() {
    // Fixed weight used to order this node among its siblings.
    return 10;
  }
}
