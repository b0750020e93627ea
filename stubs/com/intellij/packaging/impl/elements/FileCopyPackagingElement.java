// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.FileCopyPackagingElement.
package com.intellij.packaging.impl.elements;

public interface FileCopyPackagingElement {
}
