// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.StripeTableCellRenderer.
package com.intellij.util.xml.ui;

public interface StripeTableCellRenderer {
  static java.awt.Color darken(java.awt.Color color) {
    return color == null ? null : color.darker();
  }
}
