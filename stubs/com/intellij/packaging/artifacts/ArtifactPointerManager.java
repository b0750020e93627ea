// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactPointerManager.
package com.intellij.packaging.artifacts;

public interface ArtifactPointerManager {
  static com.intellij.packaging.artifacts.ArtifactPointerManager getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(ArtifactPointerManager.class); }
  default com.intellij.packaging.artifacts.ArtifactPointer createPointer(java.lang.String p0) { return null; }
  ArtifactPointer createPointer(Artifact artifact);
  default ArtifactPointer createPointer(Artifact artifact, ArtifactModel artifactModel) { return createPointer(artifact); }
}
