// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementResolvingContext.
package com.intellij.packaging.elements;

public interface PackagingElementResolvingContext {
}
