// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactBySourceFileFinder.
package com.intellij.packaging.impl.artifacts;

public interface ArtifactBySourceFileFinder {
  static ArtifactBySourceFileFinder getInstance(com.intellij.openapi.project.Project project) { return com.intellij.openapi.components.impl.EmptyServices.create(ArtifactBySourceFileFinder.class); }
  java.util.Collection<? extends com.intellij.packaging.artifacts.Artifact> findArtifacts(com.intellij.openapi.vfs.VirtualFile sourceFile);
}
