/*
 * Renders Swing icons into square ARGB images of a requested pixel size and memoizes them per
 * icon-and-size pair. getIcon renders only on a cache miss, and nothing here removes entries, so
 * the map holds one image for each distinct pair ever requested.
 */
package com.intellij.dsm.ui;

import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.HashMap;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.Icon;

class IconCache {
  private final Map<Pair<Icon, Integer>, Image> myCache = new HashMap<Pair<Icon, Integer>, Image>();

  public Image getIcon(final Icon originalIcon, int size) {
    Pair<Icon, Integer> key = new Pair<Icon, Integer>(originalIcon, size);
    Image image = myCache.get(key);
    if (image != null) return image;
    image = renderIcon(originalIcon, size);
    myCache.put(key, image);
    return image;
  }

  private static Image renderIcon(final Icon originalIcon, final int size) {
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = image.createGraphics();
    // Only icons larger than the target are scaled, uniformly by their longer side: a 32x16 icon
    // at size 16 gets factor 0.5 and becomes 16x8 at the top-left corner, while a smaller icon is
    // painted unscaled at the origin.
    double isize = Math.max(originalIcon.getIconHeight(), originalIcon.getIconWidth());
    if (isize > size) {
      graphics.setTransform(AffineTransform.getScaleInstance(size / isize, size / isize));
    }
    originalIcon.paintIcon(null, graphics, 0, 0);
    return image;
  }
}
