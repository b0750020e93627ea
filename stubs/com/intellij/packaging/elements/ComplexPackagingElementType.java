// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ComplexPackagingElementType.
package com.intellij.packaging.elements;

public class ComplexPackagingElementType<T> {
}
