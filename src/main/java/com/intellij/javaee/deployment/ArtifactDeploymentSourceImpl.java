package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;

import javax.swing.Icon;
import java.io.File;

/**
 * Deploys the output file (or folder) of an artifact; two sources are equal when they point to the
 * same artifact.
 */
class ArtifactDeploymentSourceImpl implements ArtifactDeploymentSource {
  private final ArtifactPointer myPointer;

  ArtifactDeploymentSourceImpl(ArtifactPointer pointer) {
    myPointer = pointer;
  }

  public ArtifactPointer getArtifactPointer() {
    return myPointer;
  }

  public Artifact getArtifact() {
    return myPointer.getArtifact();
  }

  public String getPresentableName() {
    // Taken from the pointer, so a name still shows after the artifact is gone.
    return myPointer.getArtifactName();
  }

  /**
   * The icon of the artifact's type; null while the artifact is missing.
   */
  public Icon getIcon() {
    final Artifact artifact = getArtifact();
    return artifact != null ? artifact.getArtifactType().getIcon() : null;
  }

  public File getFile() {
    final String path = getFilePath();
    // Null when there is no artifact.
    return path != null ? new File(path) : null;
  }

  /**
   * Null while the artifact is missing.
   */
  public String getFilePath() {
    final Artifact artifact = getArtifact();
    return artifact != null ? artifact.getOutputFilePath() : null;
  }

  public boolean equals(Object o) {
    // Equality and hash come from the pointer alone, so two sources for one artifact count as one
    // in sets and maps.
    return o instanceof ArtifactDeploymentSourceImpl && myPointer.equals(((ArtifactDeploymentSourceImpl)o).myPointer);
  }

  public int hashCode() {
    return myPointer.hashCode();
  }
}
