// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ComplexPackagingElement.
package com.intellij.packaging.elements;

public class ComplexPackagingElement<T> {
}
