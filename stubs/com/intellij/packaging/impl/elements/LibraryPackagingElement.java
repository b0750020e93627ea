// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.LibraryPackagingElement.
package com.intellij.packaging.impl.elements;

public interface LibraryPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  default com.intellij.openapi.roots.libraries.Library findLibrary(com.intellij.packaging.elements.PackagingElementResolvingContext context) { return null; }
}
