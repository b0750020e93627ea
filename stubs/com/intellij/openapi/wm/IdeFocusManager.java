// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.IdeFocusManager.
package com.intellij.openapi.wm;

public interface IdeFocusManager {
}
