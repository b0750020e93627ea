// Stand-in for the host IDE (not rebuilt): com.intellij.ui.AnActionButtonUpdater.
package com.intellij.ui;

public abstract class AnActionButtonUpdater {
  public abstract boolean isEnabled(com.intellij.openapi.actionSystem.AnActionEvent e);
}
