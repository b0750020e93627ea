// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ModuleOutputPackagingElement.
package com.intellij.packaging.impl.elements;

public interface ModuleOutputPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  /**
   * Null here; the host resolves the element's module.
   */
  default com.intellij.openapi.module.Module findModule(com.intellij.packaging.elements.PackagingElementResolvingContext p0) { return null; }
}
