// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactBySourceFileFinder.
package com.intellij.packaging.impl.artifacts;

public interface ArtifactBySourceFileFinder {
}
