// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.ui.HotSwapUI.
package com.intellij.debugger.ui;

public interface HotSwapUI {
}
