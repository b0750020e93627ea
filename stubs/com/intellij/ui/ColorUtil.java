// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ColorUtil.
package com.intellij.ui;

public class ColorUtil {
  public static java.awt.Color toAlpha(java.awt.Color color, int alpha) {
    return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }
}
