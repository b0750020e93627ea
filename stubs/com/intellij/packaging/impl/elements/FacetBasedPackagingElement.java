// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.FacetBasedPackagingElement.
package com.intellij.packaging.impl.elements;

public interface FacetBasedPackagingElement {
}
