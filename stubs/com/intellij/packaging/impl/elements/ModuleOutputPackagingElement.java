// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ModuleOutputPackagingElement.
package com.intellij.packaging.impl.elements;

public interface ModuleOutputPackagingElement {
}
