// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.DirectoryPackagingElement.
package com.intellij.packaging.impl.elements;

public interface DirectoryPackagingElement {
}
