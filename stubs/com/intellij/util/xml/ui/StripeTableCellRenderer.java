// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.StripeTableCellRenderer.
package com.intellij.util.xml.ui;

public interface StripeTableCellRenderer {
}
