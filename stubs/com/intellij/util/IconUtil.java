// Stand-in for the host IDE (not rebuilt): com.intellij.util.IconUtil.
package com.intellij.util;

public class IconUtil {
  public static javax.swing.Icon getEditIcon() {
    // A blank 16x16 image, unlike the IDE's edit icon.
    return new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  }
}
