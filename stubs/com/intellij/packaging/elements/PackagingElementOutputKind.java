// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementOutputKind.
package com.intellij.packaging.elements;

public interface PackagingElementOutputKind {
}
