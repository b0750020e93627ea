// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.IconLoader.
package com.intellij.openapi.util;

public class IconLoader {
  /** A blank 16x16 placeholder: the host's icons are not available. */
  public static javax.swing.Icon getIcon(String path) {
    return new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  }
  public static void activate() {
  }
  public static javax.swing.Icon getIcon(String path, Class<?> aClass) { return getIcon(path); }
}
