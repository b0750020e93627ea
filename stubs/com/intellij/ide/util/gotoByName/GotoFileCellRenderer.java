// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.gotoByName.GotoFileCellRenderer.
package com.intellij.ide.util.gotoByName;

import javax.swing.DefaultListCellRenderer;

/**
 * Renders files in a navigation popup.
 */
public class GotoFileCellRenderer extends DefaultListCellRenderer {
  private final int myMaxWidth;

  public GotoFileCellRenderer(int maxSize) {
    myMaxWidth = maxSize;
  }
}
