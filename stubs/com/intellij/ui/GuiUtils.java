// Stand-in for the host IDE (not rebuilt): com.intellij.ui.GuiUtils.
package com.intellij.ui;

public class GuiUtils {
  /** Enables or disables the container's components and theirs. */
  public static void enableChildren(java.awt.Container container, boolean enabled) {
    for (java.awt.Component child : container.getComponents()) {
      child.setEnabled(enabled);
      if (child instanceof java.awt.Container) enableChildren((java.awt.Container)child, enabled);
    }
  }
  /** Runs on the event dispatch thread, waiting for it when called from another thread. */
  public static void runOrInvokeAndWait(Runnable runnable) throws java.lang.reflect.InvocationTargetException, InterruptedException {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      runnable.run();
    }
    else {
      javax.swing.SwingUtilities.invokeAndWait(runnable);
    }
  }
}
