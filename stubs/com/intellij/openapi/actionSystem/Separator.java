// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.Separator.
package com.intellij.openapi.actionSystem;

/**
 * The line between two actions of a group.
 */
public final class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();

  public static Separator getInstance() {
    return ourInstance;
  }

  public void actionPerformed(AnActionEvent e) {
  }
}
