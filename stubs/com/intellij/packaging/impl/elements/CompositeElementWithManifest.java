// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.CompositeElementWithManifest.
package com.intellij.packaging.impl.elements;

public interface CompositeElementWithManifest {
}
