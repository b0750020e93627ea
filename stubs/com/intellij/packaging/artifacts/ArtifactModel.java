// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactModel.
package com.intellij.packaging.artifacts;

public interface ArtifactModel {
  /**
   * No artifacts unless overridden; IntelliJ lists the model's artifacts.
   */
  default Artifact[] getArtifacts() { return new Artifact[0]; }

  default Artifact findArtifact(String name) { return null; }

  default java.util.Collection<? extends Artifact> getArtifactsByType(ArtifactType type) { return java.util.Collections.emptyList(); }
}
