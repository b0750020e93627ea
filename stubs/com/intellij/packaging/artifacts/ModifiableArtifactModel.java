// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ModifiableArtifactModel.
package com.intellij.packaging.artifacts;

public interface ModifiableArtifactModel extends ArtifactModel {
  default void commit() { }
  default void dispose() { }
  /**
   * Gives null here; in the IDE, adding an artifact returns the new artifact.
   */
  default ModifiableArtifact addArtifact(String name, ArtifactType type) { return null; }
  default ModifiableArtifact addArtifact(String name, ArtifactType type, com.intellij.packaging.elements.CompositePackagingElement<?> root) { return null; }
  default ModifiableArtifact getOrCreateModifiableArtifact(Artifact artifact) { return null; }
  default boolean isModified() { return false; }
}
