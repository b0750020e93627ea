// Stand-in for the host IDE (not rebuilt): com.intellij.ui.AnActionButtonRunnable.
package com.intellij.ui;

public interface AnActionButtonRunnable {
  void run(AnActionButton button);
}
