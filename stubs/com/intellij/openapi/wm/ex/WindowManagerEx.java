// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.ex.WindowManagerEx.
package com.intellij.openapi.wm.ex;

public interface WindowManagerEx extends com.intellij.openapi.wm.WindowManager {
  static WindowManagerEx getInstanceEx() {
    return com.intellij.openapi.components.impl.EmptyServices.create(WindowManagerEx.class);
  }

  com.intellij.openapi.wm.IdeFrame findFrameFor(com.intellij.openapi.project.Project project);
}
