// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactPointer.
package com.intellij.packaging.artifacts;

public interface ArtifactPointer {
}
