/*
 * Holds three AspectJ icons, each a 16 by 16 image with nothing drawn on it.
 */
package com.intellij.lang.aspectj;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

/**
 * Icons of the AspectJ support: blank placeholders.
 */
public class AspectJIcons {
  /**
   * A new TYPE_INT_ARGB image has alpha 0 in every pixel, so the icon is fully transparent.
   */
  public static final Icon ASPECT_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  public static final Icon ABSTRACT_ASPECT_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  public static final Icon INTER_TYPES_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
