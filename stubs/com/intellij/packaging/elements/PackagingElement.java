// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElement.
package com.intellij.packaging.elements;

public interface PackagingElement<T> {
}
