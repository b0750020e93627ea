// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactManager.
package com.intellij.packaging.artifacts;

public interface ArtifactManager extends ArtifactModel {
  default void addElementsToDirectory(com.intellij.packaging.artifacts.Artifact p0, java.lang.String p1, com.intellij.packaging.elements.PackagingElement p2) { }
  static com.intellij.packaging.artifacts.ArtifactManager getInstance(com.intellij.openapi.project.Project p0) { return new ArtifactManager() { }; }
  /** Resolves packaging elements against this manager's artifacts. */
  default com.intellij.packaging.elements.PackagingElementResolvingContext getResolvingContext() {
    return new com.intellij.packaging.elements.PackagingElementResolvingContext() {
      public ArtifactModel getArtifactModel() { return ArtifactManager.this; }
    };
  }
  default com.intellij.packaging.artifacts.Artifact[] getArtifacts() { return new com.intellij.packaging.artifacts.Artifact[0]; }
  default com.intellij.packaging.artifacts.Artifact addArtifact(String name, com.intellij.packaging.artifacts.ArtifactType type, com.intellij.packaging.elements.CompositePackagingElement<?> root) { return null; }
  default java.util.Collection<? extends com.intellij.packaging.artifacts.Artifact> getArtifactsByType(com.intellij.packaging.artifacts.ArtifactType type) { return java.util.Collections.emptyList(); }
  /** A model of the project's artifacts to change: the stand-in project has none. */
  default com.intellij.packaging.artifacts.ModifiableArtifactModel createModifiableModel() { return new ModifiableArtifactModel() { }; }
  default com.intellij.packaging.artifacts.Artifact findArtifact(String name) { return null; }
  /** The artifacts, ordered so that an artifact comes after those it includes. */
  default com.intellij.packaging.artifacts.Artifact[] getSortedArtifacts() { return new com.intellij.packaging.artifacts.Artifact[0]; }
  com.intellij.util.messages.Topic<ArtifactListener> TOPIC = new com.intellij.util.messages.Topic<ArtifactListener>("artifacts changes", ArtifactListener.class);
  /** Changes with every change of the project's artifacts (the stand-in's never change). */
  default com.intellij.openapi.util.ModificationTracker getModificationTracker() { return () -> 0; }
}
