// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.Artifact.
package com.intellij.packaging.artifacts;

public interface Artifact {
  String getName();
  ArtifactType getArtifactType();
  String getOutputPath();
  String getOutputFilePath();
}
