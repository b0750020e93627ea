// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.DatabaseIcons.
package com.intellij.persistence;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

/** The database support's icons: blank placeholders. */
public class DatabaseIcons {
  public static final Icon EXPORT_SQL_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  public static final Icon EXPORT_DDL_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
