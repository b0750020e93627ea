// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactEditorContext.
package com.intellij.packaging.ui;

public interface ArtifactEditorContext extends com.intellij.packaging.elements.PackagingElementResolvingContext {
  default com.intellij.openapi.roots.ModifiableRootModel getOrCreateModifiableRootModel(com.intellij.openapi.module.Module p0) { return null; }
  /**
   * Null unless overridden; the host context returns its project.
   */
  default com.intellij.openapi.project.Project getProject() { return null; }
  default com.intellij.packaging.ui.ArtifactEditor getOrCreateEditor(com.intellij.packaging.artifacts.Artifact artifact) { return null; }
  default com.intellij.packaging.ui.ArtifactEditor getThisArtifactEditor() { return null; }
  default com.intellij.openapi.roots.ui.configuration.FacetsProvider getFacetsProvider() { return null; }
}
