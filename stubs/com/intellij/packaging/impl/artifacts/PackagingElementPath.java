// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.PackagingElementPath.
package com.intellij.packaging.impl.artifacts;

public interface PackagingElementPath {
}
