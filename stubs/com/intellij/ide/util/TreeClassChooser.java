// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.TreeClassChooser.
package com.intellij.ide.util;

public interface TreeClassChooser {
  /**
   * Shows nothing here, and getSelected gives null, unlike the IDE's dialog.
   */
  default void showDialog() {
  }

  default com.intellij.psi.PsiClass getSelected() {
    return null;
  }
}
