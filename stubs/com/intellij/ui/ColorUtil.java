// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ColorUtil.
package com.intellij.ui;

public class ColorUtil {
}
