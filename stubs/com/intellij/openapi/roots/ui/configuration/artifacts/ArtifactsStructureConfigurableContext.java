// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactsStructureConfigurableContext.
package com.intellij.openapi.roots.ui.configuration.artifacts;

/**
 * Returns no root element, editor or modifiable model for any artifact, unlike IntelliJ's context.
 */
public interface ArtifactsStructureConfigurableContext extends com.intellij.packaging.elements.PackagingElementResolvingContext {
  default com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement(com.intellij.packaging.artifacts.Artifact p0) { return null; }
  default com.intellij.packaging.ui.ArtifactEditor getOrCreateEditor(com.intellij.packaging.artifacts.Artifact p0) { return null; }
  default void editLayout(com.intellij.packaging.artifacts.Artifact artifact, Runnable action) { action.run(); }
  default com.intellij.packaging.artifacts.ModifiableArtifactModel getOrCreateModifiableArtifactModel() { return null; }
}
