// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactListener.
package com.intellij.packaging.artifacts;

public abstract class ArtifactListener {
}
