/*
 * Packaging element type for facet resources elements. Users cannot add such elements from the
 * artifact editor, since canCreate answers false and chooseAndCreate yields an empty list;
 * elements of this type come only from createEmpty, which builds a blank element for the given
 * project.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.ComplexPackagingElementType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

/**
 * Type of the packaging element standing for the resources (descriptors, web roots) of a Java EE facet. Such elements are added
 * with the facet, not created by hand.
 */
public class JavaeeFacetResourcesElementType extends ComplexPackagingElementType<JavaeeFacetResourcesPackagingElement> {
  public static JavaeeFacetResourcesElementType getInstance() {
    return PackagingElementType.getInstance(JavaeeFacetResourcesElementType.class);
  }

  public JavaeeFacetResourcesElementType() {
    // The first argument is the type's id, the second its presentable name.
    super("javaee-facet-resources", "Java EE Facet Resources");
  }

  public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
    // Always false, so the editor offers no way to add this element by hand.
    return false;
  }

  @NotNull
  public List<? extends JavaeeFacetResourcesPackagingElement> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                                                            @NotNull CompositePackagingElement<?> parent) {
    // Empty because nothing is ever chosen here; canCreate already hides the action.
    return Collections.emptyList();
  }

  @NotNull
  public JavaeeFacetResourcesPackagingElement createEmpty(@NotNull Project project) {
    // The blank element has no facet pointer until state is loaded into it.
    return new JavaeeFacetResourcesPackagingElement(project);
  }

  public String getShowContentActionText() {
    return "Show Content of Facet Resources";
  }
}
