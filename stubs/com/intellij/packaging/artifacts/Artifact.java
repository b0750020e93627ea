// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.Artifact.
package com.intellij.packaging.artifacts;

public interface Artifact extends com.intellij.openapi.util.UserDataHolder {
  String getName();
  ArtifactType getArtifactType();
  String getOutputPath();
  String getOutputFilePath();
  /**
   * Null here, while real artifacts always have a root element.
   */
  default com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement() { return null; }
  default boolean isBuildOnMake() { return false; }
}
