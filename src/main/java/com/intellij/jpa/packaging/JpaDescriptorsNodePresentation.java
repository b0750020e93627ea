/*
 * Tree-node presentation for the JPA descriptors packaging element: it keeps a facet pointer and
 * renders the JPA icon followed by a label built from the pointer's module name, leaving the
 * comment attributes unused.
 */
package com.intellij.jpa.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.packaging.ui.TreeNodePresentation;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class JpaDescriptorsNodePresentation extends TreeNodePresentation {
  private final FacetPointer<JpaFacet> myFacetPointer;

  public JpaDescriptorsNodePresentation(FacetPointer<JpaFacet> facetPointer) {
    myFacetPointer = facetPointer;
  }

  public String getPresentableName() {
    // For a module named app this yields 'app' JPA descriptors; only the module name is read, not
    // the facet name.
    return "'" + myFacetPointer.getModuleName() + "' JPA descriptors";
  }

  public void render(@NotNull final PresentationData presentationData, final SimpleTextAttributes mainAttributes, final SimpleTextAttributes commentAttributes) {
    presentationData.setIcons(JavaeeIcons.JPA_ICON);
    presentationData.addText(getPresentableName(), mainAttributes);
  }

  public int getWeight() {
    return 10;
  }
}
