// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactPointer.
package com.intellij.packaging.artifacts;

public interface ArtifactPointer {
  String getArtifactName();
  /** Null when no artifact has the name. */
  Artifact getArtifact();
}
