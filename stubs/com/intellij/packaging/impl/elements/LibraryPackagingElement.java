// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.LibraryPackagingElement.
package com.intellij.packaging.impl.elements;

public interface LibraryPackagingElement {
}
