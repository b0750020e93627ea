// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementType.
package com.intellij.packaging.elements;

public interface PackagingElementType<T> {
}
