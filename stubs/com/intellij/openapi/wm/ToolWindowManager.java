// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.ToolWindowManager.
package com.intellij.openapi.wm;

public interface ToolWindowManager {
}
