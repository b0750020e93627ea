// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactManager.
package com.intellij.packaging.artifacts;

public interface ArtifactManager {
}
