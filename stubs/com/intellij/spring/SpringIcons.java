// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringIcons.
package com.intellij.spring;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

public class SpringIcons {
  /**
   * Blank 16x16 images here, not the plug-in's icons.
   */
  public static final Icon SPRING_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  public static final Icon CONFIG_FILE = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  public static final Icon PARENT_GUTTER = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
