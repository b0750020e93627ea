// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.ChooseModulesDialog.
package com.intellij.openapi.roots.ui.configuration;

/**
 * Shows nothing and always gives an empty list of chosen modules, unlike IntelliJ's modal chooser.
 */
public class ChooseModulesDialog {
  public ChooseModulesDialog() { }
  public ChooseModulesDialog(com.intellij.openapi.project.Project project, java.util.List<? extends com.intellij.openapi.module.Module> items, String title, String description) { }
  public void show() { }
  public java.util.List<com.intellij.openapi.module.Module> getChosenElements() { return new java.util.ArrayList<com.intellij.openapi.module.Module>(); }
}
