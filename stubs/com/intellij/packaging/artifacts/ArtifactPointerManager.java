// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactPointerManager.
package com.intellij.packaging.artifacts;

public interface ArtifactPointerManager {
  /** The project's pointer manager, one per project. */
  static com.intellij.packaging.artifacts.ArtifactPointerManager getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, com.intellij.packaging.impl.artifacts.ArtifactPointerManagerImpl.class);
  }
  com.intellij.packaging.artifacts.ArtifactPointer createPointer(java.lang.String name);
  default ArtifactPointer createPointer(Artifact artifact) { return createPointer(artifact.getName()); }
  /**
   * Ignores the model here; the real manager resolves the artifact through it.
   */
  default ArtifactPointer createPointer(Artifact artifact, ArtifactModel artifactModel) { return createPointer(artifact); }
}
