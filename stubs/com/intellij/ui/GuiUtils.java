// Stand-in for the host IDE (not rebuilt): com.intellij.ui.GuiUtils.
package com.intellij.ui;

public class GuiUtils {
}
