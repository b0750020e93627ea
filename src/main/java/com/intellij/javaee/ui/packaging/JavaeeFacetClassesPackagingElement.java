package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

/**
 * The classes of a Java EE facet in an artifact: the compiler output of the facet's module.
 */
public class JavaeeFacetClassesPackagingElement {
  /**
   * There are no instances; only the static factory is used.
   */
  private JavaeeFacetClassesPackagingElement() {
  }

  public static PackagingElement<?> createPackagingElementForFacetClasses(@NotNull JavaeeFacet facet, @NotNull PackagingElementResolvingContext context) {
    // The context is not used; the module's whole compiler output stands for the classes, so two
    // facets of one module give the same element.
    return PackagingElementFactory.getInstance().createModuleOutput(facet.getModule());
  }
}
