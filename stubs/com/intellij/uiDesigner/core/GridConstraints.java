// Stand-in for the host IDE (not rebuilt): com.intellij.uiDesigner.core.GridConstraints.
package com.intellij.uiDesigner.core;

public class GridConstraints {
  public static final int FILL_NONE = 0;
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int FILL_BOTH = 3;
  public static final int ANCHOR_CENTER = 0;
  public static final int ANCHOR_NORTH = 1;
  public static final int ANCHOR_SOUTH = 2;
  public static final int ANCHOR_EAST = 4;
  public static final int ANCHOR_WEST = 8;
  public static final int ANCHOR_NORTHEAST = ANCHOR_NORTH | ANCHOR_EAST;
  public static final int ANCHOR_SOUTHEAST = ANCHOR_SOUTH | ANCHOR_EAST;
  public static final int ANCHOR_SOUTHWEST = ANCHOR_SOUTH | ANCHOR_WEST;
  public static final int ANCHOR_NORTHWEST = ANCHOR_NORTH | ANCHOR_WEST;
  public static final int SIZEPOLICY_FIXED = 0;
  public static final int SIZEPOLICY_CAN_SHRINK = 1;
  public static final int SIZEPOLICY_CAN_GROW = 2;
  public static final int SIZEPOLICY_WANT_GROW = 4;
  int myRow;
  int myColumn;
  int myRowSpan;
  int myColSpan;
  int myAnchor;
  int myFill;
  int myHSizePolicy;
  int myVSizePolicy;
  final java.awt.Dimension myMinimumSize;
  final java.awt.Dimension myPreferredSize;
  final java.awt.Dimension myMaximumSize;
  final int myIndent;
  /** Row 0, column 0, one cell, centered, not filled, size policy "can shrink and grow". */
  public GridConstraints() {
    this(0, 0, 1, 1, ANCHOR_CENTER, FILL_NONE, SIZEPOLICY_CAN_SHRINK | SIZEPOLICY_CAN_GROW, SIZEPOLICY_CAN_SHRINK | SIZEPOLICY_CAN_GROW, null, null, null, 0);
  }
  public void setRow(int row) { myRow = row; }
  public void setColumn(int column) { myColumn = column; }
  public void setRowSpan(int rowSpan) { myRowSpan = rowSpan; }
  public void setColSpan(int colSpan) { myColSpan = colSpan; }
  public void setAnchor(int anchor) { myAnchor = anchor; }
  public void setFill(int fill) { myFill = fill; }
  public void setHSizePolicy(int hSizePolicy) { myHSizePolicy = hSizePolicy; }
  public void setVSizePolicy(int vSizePolicy) { myVSizePolicy = vSizePolicy; }
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         java.awt.Dimension minimumSize, java.awt.Dimension preferredSize, java.awt.Dimension maximumSize) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize, 0);
  }
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         java.awt.Dimension minimumSize, java.awt.Dimension preferredSize, java.awt.Dimension maximumSize, int indent) {
    myRow = row;
    myColumn = column;
    myRowSpan = rowSpan;
    myColSpan = colSpan;
    myAnchor = anchor;
    myFill = fill;
    myHSizePolicy = hSizePolicy;
    myVSizePolicy = vSizePolicy;
    myMinimumSize = minimumSize;
    myPreferredSize = preferredSize;
    myMaximumSize = maximumSize;
    myIndent = indent;
  }
  /**
   * useParentLayout is dropped in this stub; the GUI designer's GridConstraints keeps it so that a
   * nested panel can line up with its parent's grid.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         java.awt.Dimension minimumSize, java.awt.Dimension preferredSize, java.awt.Dimension maximumSize, int indent,
                         boolean useParentLayout) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize, indent);
  }
}
