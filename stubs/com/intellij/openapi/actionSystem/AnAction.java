// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.AnAction.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  public abstract void actionPerformed(AnActionEvent e);
}
