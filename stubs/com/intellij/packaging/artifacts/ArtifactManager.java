// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactManager.
package com.intellij.packaging.artifacts;

public interface ArtifactManager extends ArtifactModel {
  /** Adds the element under the directory at the relative path (a/b/c) of the artifact's layout, made where missing. */
  void addElementsToDirectory(com.intellij.packaging.artifacts.Artifact artifact, java.lang.String relativePath, com.intellij.packaging.elements.PackagingElement element);
  /** The project's artifact manager, one per project. */
  static com.intellij.packaging.artifacts.ArtifactManager getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, com.intellij.packaging.impl.artifacts.ArtifactManagerImpl.class);
  }
  /** Resolves packaging elements against this manager's artifacts. */
  com.intellij.packaging.elements.PackagingElementResolvingContext getResolvingContext();
  com.intellij.packaging.artifacts.Artifact addArtifact(String name, com.intellij.packaging.artifacts.ArtifactType type, com.intellij.packaging.elements.CompositePackagingElement<?> root);
  /** A model of the project's artifacts to change. */
  com.intellij.packaging.artifacts.ModifiableArtifactModel createModifiableModel();
  /** The artifacts, ordered so that an artifact comes after those it includes. */
  com.intellij.packaging.artifacts.Artifact[] getSortedArtifacts();
  com.intellij.util.messages.Topic<ArtifactListener> TOPIC = new com.intellij.util.messages.Topic<ArtifactListener>("artifacts changes", ArtifactListener.class);
  /** Changes with every change of the project's artifacts. */
  com.intellij.openapi.util.ModificationTracker getModificationTracker();
}
