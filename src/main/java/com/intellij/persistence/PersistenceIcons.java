package com.intellij.persistence;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

/**
 * Icons of the persistence support: blank placeholders.
 */
public class PersistenceIcons {
  /**
   * A new BufferedImage has all pixels zero, so this is a fully transparent 16x16 icon.
   */
  public static final Icon CONSOLE_OUTPUT_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
