// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorTab.
package com.intellij.facet.ui;

public abstract class FacetEditorTab implements com.intellij.openapi.options.Configurable {
  public String getHelpTopic() {
    return null;
  }

  public void onTabEntering() {
  }

  public void disposeUIResources() {
  }
}
