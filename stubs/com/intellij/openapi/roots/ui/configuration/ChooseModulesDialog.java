// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.ChooseModulesDialog.
package com.intellij.openapi.roots.ui.configuration;

public class ChooseModulesDialog {
  public void show() { }
  public java.util.List<com.intellij.openapi.module.Module> getChosenElements() { return null; }
}
