// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.WindowManager.
package com.intellij.openapi.wm;

public interface WindowManager {
  static com.intellij.openapi.wm.WindowManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(WindowManager.class); }
  StatusBar getStatusBar(com.intellij.openapi.project.Project project);
  javax.swing.JFrame getFrame(com.intellij.openapi.project.Project project);
}
