// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.library.ui.JSScriptingContextConfigurable.
package com.intellij.lang.javascript.library.ui;

public class JSScriptingContextConfigurable implements com.intellij.openapi.options.Configurable {
  private final com.intellij.openapi.project.Project myProject;

  public JSScriptingContextConfigurable(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public String getDisplayName() {
    return "JavaScript Libraries";
  }

  /**
   * Empty panel, never modified; the real page edits JavaScript libraries.
   */
  public javax.swing.JComponent createComponent() {
    return new javax.swing.JPanel();
  }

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
