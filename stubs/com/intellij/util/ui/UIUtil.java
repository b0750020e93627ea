// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.UIUtil.
package com.intellij.util.ui;

public class UIUtil {
  public static java.awt.Color getListBackground() {
    return javax.swing.UIManager.getColor("List.background");
  }
  /** Puts the border around the component's current one. */
  public static void addBorder(javax.swing.JComponent component, javax.swing.border.Border border) {
    component.setBorder(component.getBorder() == null ? border : javax.swing.BorderFactory.createCompoundBorder(border, component.getBorder()));
  }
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
  /** Removes the mnemonic marker ('&' or '_' before a letter) from a text. */
  public static String removeMnemonic(String text) {
    return text.replaceFirst("[&_](?=\\S)", "");
  }
  /** Gives the panels the widest of their anchors, so their labels line up. */
  public static void mergeComponentsWithAnchor(com.intellij.ui.PanelWithAnchor... panels) {
    javax.swing.JComponent anchor = null;
    for (com.intellij.ui.PanelWithAnchor panel : panels) {
      final javax.swing.JComponent candidate = panel.getAnchor();
      if (candidate != null && (anchor == null || candidate.getPreferredSize().width > anchor.getPreferredSize().width)) {
        anchor = candidate;
      }
    }
    for (com.intellij.ui.PanelWithAnchor panel : panels) {
      panel.setAnchor(anchor);
    }
  }
  /** Sizes the dialog around the component to fit it; the stand-in leaves the size to the dialog. */
  public static void setupEnclosingDialogBounds(javax.swing.JComponent component) {
  }
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run(); else javax.swing.SwingUtilities.invokeLater(runnable);
  }
  public static java.awt.Color getTreeForeground() { return javax.swing.UIManager.getColor("Tree.foreground"); }
  public static javax.swing.Icon getBalloonWarningIcon() { return javax.swing.UIManager.getIcon("OptionPane.warningIcon"); }
}
