// Stand-in for the host IDE (not rebuilt): com.intellij.ui.RowIcon.
package com.intellij.ui;

public class RowIcon implements javax.swing.Icon {
  private final javax.swing.Icon[] myIcons;

  public RowIcon(int iconCount) {
    myIcons = new javax.swing.Icon[iconCount];
  }

  public void setIcon(javax.swing.Icon icon, int layer) {
    myIcons[layer] = icon;
  }

  public javax.swing.Icon getIcon(int index) {
    return myIcons[index];
  }

  public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
    for (javax.swing.Icon icon : myIcons) {
      if (icon == null) continue;
      icon.paintIcon(c, g, x, y);
      x += icon.getIconWidth();
    }
  }

  public int getIconWidth() {
    int width = 0;
    for (javax.swing.Icon icon : myIcons) if (icon != null) width += icon.getIconWidth();
    return width;
  }

  public int getIconHeight() {
    int height = 0;
    for (javax.swing.Icon icon : myIcons) if (icon != null) height = Math.max(height, icon.getIconHeight());
    return height;
  }
}
