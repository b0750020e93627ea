// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.DirectoryPackagingElement.
package com.intellij.packaging.impl.elements;

public interface DirectoryPackagingElement extends com.intellij.packaging.elements.CompositePackagingElement<Object> {
  /**
   * Null in this stub; the host returns the directory's name.
   */
  default java.lang.String getName() { return null; }
}
