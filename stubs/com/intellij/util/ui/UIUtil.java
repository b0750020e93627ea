// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.UIUtil.
package com.intellij.util.ui;

public class UIUtil {
  public static void applyRenderingHints(java.awt.Graphics g) {
    ((java.awt.Graphics2D)g).setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }
  /** Every other pixel of the line in fg, the rest in bg (bg null: left as is). */
  public static void drawDottedLine(java.awt.Graphics2D g, int x1, int y1, int x2, int y2, java.awt.Color bg, java.awt.Color fg) {
    java.awt.Color old = g.getColor();
    int dx = Integer.signum(x2 - x1), dy = Integer.signum(y2 - y1);
    int n = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
    for (int i = 0; i <= n; i++) {
      java.awt.Color c = i % 2 == 0 ? fg : bg;
      if (c == null) continue;
      g.setColor(c);
      g.drawLine(x1 + i * dx, y1 + i * dy, x1 + i * dx, y1 + i * dy);
    }
    g.setColor(old);
  }
}
