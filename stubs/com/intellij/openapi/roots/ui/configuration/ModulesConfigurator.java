// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.ModulesConfigurator.
package com.intellij.openapi.roots.ui.configuration;

public interface ModulesConfigurator {
  /** The stand-in host has no project structure dialog: nothing is shown. */
  static boolean showArtifactSettings(com.intellij.openapi.project.Project project, com.intellij.packaging.artifacts.Artifact artifact) {
    return false;
  }
  /**
   * Likewise shows nothing.
   */
  static boolean showFacetSettingsDialog(com.intellij.facet.Facet<?> facet, String tabName) { return false; }
}
