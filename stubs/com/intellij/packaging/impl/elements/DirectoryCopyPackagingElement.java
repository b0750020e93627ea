// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement.
package com.intellij.packaging.impl.elements;

public interface DirectoryCopyPackagingElement {
}
