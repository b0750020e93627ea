// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementFactory.
package com.intellij.packaging.elements;

public interface PackagingElementFactory {
}
