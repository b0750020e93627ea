// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.LiveTemplatesConfigurable.
package com.intellij.codeInsight.template.impl;

/** The live templates settings page. */
public class LiveTemplatesConfigurable implements com.intellij.openapi.options.Configurable {
  private final TemplateListPanel myPanel = new TemplateListPanel();

  public TemplateListPanel getTemplateListPanel() {
    return myPanel;
  }

  public String getDisplayName() {
    return "Live Templates";
  }

  public javax.swing.JComponent createComponent() {
    return myPanel;
  }

  /**
   * Always false here; the IDE asks the template panel.
   */
  public boolean isModified() {
    return false;
  }

  public void apply() {
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }
}
