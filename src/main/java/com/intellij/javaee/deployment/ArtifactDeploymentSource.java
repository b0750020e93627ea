package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;

/**
 * Deploys the output of an artifact, named by a pointer that survives renames.
 */
public interface ArtifactDeploymentSource extends DeploymentSource {
  /**
   * The pointer stays usable after the artifact is removed; getArtifact then returns null.
   */
  ArtifactPointer getArtifactPointer();

  /**
   * Null when the artifact no longer exists.
   */
  Artifact getArtifact();
}
