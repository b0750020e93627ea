// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactPointerManager.
package com.intellij.packaging.artifacts;

public interface ArtifactPointerManager {
}
