/*
 * Offers one facet's resources as an entry in the artifact editor's list of items that can be
 * added to an artifact. Equality and hashing follow the wrapped facet, so two items for the same
 * facet count as equal. Choosing the item creates a single JavaeeFacetResourcesPackagingElement
 * for that facet.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.DelegatedSourceItemPresentation;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingSourceItem;
import com.intellij.packaging.ui.SourceItemPresentation;
import com.intellij.ui.SimpleTextAttributes;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaeeFacetSourceItem extends PackagingSourceItem {
  private final JavaeeFacet myFacet;

  public JavaeeFacetSourceItem(@NotNull JavaeeFacet facet) {
    myFacet = facet;
  }

  public boolean equals(Object obj) {
    return obj instanceof JavaeeFacetSourceItem && myFacet.equals(((JavaeeFacetSourceItem)obj).myFacet);
  }

  public int hashCode() {
    return myFacet.hashCode();
  }

  public SourceItemPresentation createPresentation(@NotNull final ArtifactEditorContext context) {
    // Each call builds a fresh pointer from the editor's project, because the presentation expects
    // a pointer rather than the facet object.
    final FacetPointer<JavaeeFacet> pointer = FacetPointersManager.getInstance(context.getProject()).create(myFacet);
    return new DelegatedSourceItemPresentation(new JavaeeFacetNodePresentation(context, pointer, "resources")) {
      // Replaces the delegate's rendering with the facet type's icon and a label such as "Web
      // facet resources" for a facet named Web.
      public void render(@NotNull final PresentationData presentationData, final SimpleTextAttributes mainAttributes,
                         final SimpleTextAttributes commentAttributes) {
        presentationData.setIcons(myFacet.getType().getIcon());
        presentationData.addText(myFacet.getName() + " facet resources", mainAttributes);
      }

      public int getWeight() {
        // A fixed weight of 5 is used when this item is ordered among other source items.
        return 5;
      }
    };
  }

  @NotNull
  public List<? extends PackagingElement<?>> createElements(@NotNull ArtifactEditorContext context) {
    return Collections.singletonList(new JavaeeFacetResourcesPackagingElement(myFacet));
  }
}
