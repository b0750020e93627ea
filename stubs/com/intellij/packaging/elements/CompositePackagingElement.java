// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.CompositePackagingElement.
package com.intellij.packaging.elements;

public interface CompositePackagingElement<T> {
}
