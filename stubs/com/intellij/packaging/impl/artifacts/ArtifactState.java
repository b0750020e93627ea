// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactState.
package com.intellij.packaging.impl.artifacts;

public class ArtifactState {
}
