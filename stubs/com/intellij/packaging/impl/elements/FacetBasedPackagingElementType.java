// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.FacetBasedPackagingElementType.
package com.intellij.packaging.impl.elements;

public class FacetBasedPackagingElementType<T, U> {
}
