// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.ui.HotSwapUI.
package com.intellij.debugger.ui;

public interface HotSwapUI {
  static com.intellij.debugger.ui.HotSwapUI getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(HotSwapUI.class); }
  default void dontPerformHotswapAfterThisCompilation() { }
  /**
   * Does nothing in this stub, whereas the IDE reloads the changed classes.
   */
  default void reloadChangedClasses(com.intellij.debugger.impl.DebuggerSession p0, boolean p1) { }
}
