// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactPropertiesEditor.
package com.intellij.packaging.ui;

/** The editor of an artifact's properties of one kind, shown on a tab of the artifact's settings. */
public abstract class ArtifactPropertiesEditor implements com.intellij.openapi.options.UnnamedConfigurable {
  public abstract String getTabName();

  public void disposeUIResources() {
  }
}
