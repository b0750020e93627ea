// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.IconLoader.
package com.intellij.openapi.util;

public class IconLoader {
  /** The icon file at the path on the class path; a blank 16x16 placeholder for the host's own icons, which are not available. */
  public static javax.swing.Icon getIcon(String path) {
    final java.net.URL url = IconLoader.class.getResource(path);
    if (url != null) return new javax.swing.ImageIcon(url);
    return new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  }
  public static void activate() {
  }
  /**
   * aClass is ignored here; the host resolves the path against that class's loader.
   */
  public static javax.swing.Icon getIcon(String path, Class<?> aClass) { return getIcon(path); }
}
