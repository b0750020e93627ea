// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactListener.
package com.intellij.packaging.artifacts;

public abstract class ArtifactListener {
  public void artifactAdded(Artifact artifact) {
  }
  public void artifactRemoved(Artifact artifact) {
  }
  public void artifactChanged(Artifact artifact, String oldName) {
  }
}
