// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArtifactElementType.
package com.intellij.packaging.impl.elements;

public interface ArtifactElementType {
}
