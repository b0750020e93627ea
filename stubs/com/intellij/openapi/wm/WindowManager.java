// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.WindowManager.
package com.intellij.openapi.wm;

public interface WindowManager {
}
