// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArchivePackagingElement.
package com.intellij.packaging.impl.elements;

public interface ArchivePackagingElement extends com.intellij.packaging.elements.CompositePackagingElement<Object> {
}
