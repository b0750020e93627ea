package com.intellij.dsm.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DsmTableUtil {
  private DsmTableUtil() {
  }

  static void drawRectangle(Graphics2D g, Rectangle r) {
    // drawRect outlines width+1 by height+1 pixels, right and bottom edges included.
    g.drawRect(r.x, r.y, r.width, r.height);
  }

  /** Two pixels wide, the second line inside the first. */
  static void drawBoldRectangle(Graphics2D g, Rectangle r) {
    drawRectangle(g, r);
    g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
  }
}
