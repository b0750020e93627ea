// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ModifiableArtifactModel.
package com.intellij.packaging.artifacts;

public interface ModifiableArtifactModel {
}
