// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementResolvingContext.
package com.intellij.packaging.elements;

public interface PackagingElementResolvingContext {
  /**
   * Every getter gives null unless overridden, unlike the IDE's contexts.
   */
  default com.intellij.openapi.project.Project getProject() { return null; }
  default com.intellij.packaging.artifacts.ArtifactModel getArtifactModel() { return null; }
  default com.intellij.openapi.roots.ui.configuration.ModulesProvider getModulesProvider() { return null; }
  default com.intellij.packaging.elements.ManifestFileProvider getManifestFileProvider() { return null; }
  default com.intellij.openapi.roots.ui.configuration.FacetsProvider getFacetsProvider() { return null; }
}
