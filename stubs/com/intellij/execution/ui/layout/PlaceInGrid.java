// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.layout.PlaceInGrid.
package com.intellij.execution.ui.layout;

public enum PlaceInGrid {
  left, center, right, bottom
}
