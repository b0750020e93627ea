// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.VerticalFlowLayout.
package com.intellij.openapi.ui;

/** Lays components out top to bottom (a one-column grid in the stand-in). */
public class VerticalFlowLayout extends java.awt.GridLayout {
  public VerticalFlowLayout() {
    this(0, 5, 5, true, false);
  }

  public VerticalFlowLayout(int alignment, int hGap, int vGap, boolean fillHorizontally, boolean fillVertically) {
    // Alignment and fill flags are ignored here.
    super(0, 1, hGap, vGap);
  }
}
