// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.ex.WindowManagerEx.
package com.intellij.openapi.wm.ex;

public interface WindowManagerEx {
}
