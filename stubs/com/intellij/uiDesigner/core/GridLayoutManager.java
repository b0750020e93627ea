// Stand-in for the host IDE (not rebuilt): com.intellij.uiDesigner.core.GridLayoutManager.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * A grid of rows and columns: each component takes the cells its GridConstraints name. Cells get
 * the preferred size of their components; spare room goes to the rows/columns with components
 * that want to grow (or else can grow), and a component fills its cells or sits at its anchor.
 */
public class GridLayoutManager implements LayoutManager2 {
  private final int myRowCount;
  private final int myColumnCount;
  private final Insets myMargin;
  private final int myHGap;
  private final int myVGap;
  private final Map<Component, GridConstraints> myConstraints = new HashMap<Component, GridConstraints>();

  public GridLayoutManager(int rowCount, int columnCount) {
    this(rowCount, columnCount, new Insets(0, 0, 0, 0), -1, -1);
  }

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
    myRowCount = rowCount;
    myColumnCount = columnCount;
    myMargin = margin;
    // -1 stands for the default gap.
    myHGap = hGap < 0 ? 10 : hGap;
    myVGap = vGap < 0 ? 5 : vGap;
  }

  /**
   * sameSizeHorizontally and sameSizeVertically are ignored in this stub; the GUI designer's
   * layout gives every column, or every row, the same size when they are true.
   */
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap,
                           boolean sameSizeHorizontally, boolean sameSizeVertically) {
    this(rowCount, columnCount, margin, hGap, vGap);
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    // Rows and columns outside the grid are accepted here and only fail later with an index error
    // during layout; the GUI designer's layout rejects them with IllegalArgumentException when the
    // component is added.
    myConstraints.put(comp, (GridConstraints)constraints);
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
    myConstraints.remove(comp);
  }

  private Dimension sizeOf(Component component, GridConstraints c, boolean minimum) {
    final Dimension given = minimum ? c.myMinimumSize : c.myPreferredSize;
    final Dimension own = minimum ? component.getMinimumSize() : component.getPreferredSize();
    return new Dimension(given != null && given.width >= 0 ? given.width : own.width,
                         given != null && given.height >= 0 ? given.height : own.height);
  }

  /**
   * Sizes of the columns (horizontal) or rows: the largest single-cell component, then spanning
   * components spread over their cells.
   */
  private int[] cellSizes(Container parent, boolean horizontal, boolean minimum) {
    final int[] sizes = new int[horizontal ? myColumnCount : myRowCount];
    for (int pass = 0; pass < 2; pass++) {
      for (Component component : parent.getComponents()) {
        final GridConstraints c = myConstraints.get(component);
        if (c == null || !component.isVisible()) continue;
        final int start = horizontal ? c.myColumn : c.myRow;
        final int span = horizontal ? c.myColSpan : c.myRowSpan;
        if ((span == 1) != (pass == 0)) continue;
        final Dimension size = sizeOf(component, c, minimum);
        int needed = horizontal ? size.width + c.myIndent * 10 : size.height;
        int have = (span - 1) * (horizontal ? myHGap : myVGap);
        for (int i = start; i < start + span; i++) have += sizes[i];
        if (needed > have) {
          sizes[start + span - 1] += needed - have;
        }
      }
    }
    return sizes;
  }

  private Dimension layoutSize(Container parent, boolean minimum) {
    final int[] widths = cellSizes(parent, true, minimum);
    final int[] heights = cellSizes(parent, false, minimum);
    final Insets insets = parent.getInsets();
    int width = insets.left + insets.right + myMargin.left + myMargin.right + Math.max(0, widths.length - 1) * myHGap;
    for (int w : widths) width += w;
    int height = insets.top + insets.bottom + myMargin.top + myMargin.bottom + Math.max(0, heights.length - 1) * myVGap;
    for (int h : heights) height += h;
    return new Dimension(width, height);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return layoutSize(parent, false);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return layoutSize(parent, true);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Spreads the room left over among the cells whose components want to grow, or else can grow.
   */
  private void grow(Container parent, int[] sizes, int available, boolean horizontal) {
    int used = Math.max(0, sizes.length - 1) * (horizontal ? myHGap : myVGap);
    for (int size : sizes) used += size;
    final int extra = available - used;
    if (extra <= 0 || sizes.length == 0) return;
    for (int policy : new int[]{GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW}) {
      final boolean[] growing = new boolean[sizes.length];
      int count = 0;
      for (Component component : parent.getComponents()) {
        final GridConstraints c = myConstraints.get(component);
        if (c == null || !component.isVisible()) continue;
        if (((horizontal ? c.myHSizePolicy : c.myVSizePolicy) & policy) == 0) continue;
        final int cell = (horizontal ? c.myColumn + c.myColSpan : c.myRow + c.myRowSpan) - 1;
        if (!growing[cell]) {
          growing[cell] = true;
          count++;
        }
      }
      if (count > 0) {
        int left = extra;
        int remaining = count;
        for (int i = 0; i < sizes.length; i++) {
          if (growing[i]) {
            final int share = --remaining == 0 ? left : extra / count;
            sizes[i] += share;
            left -= share;
          }
        }
        return;
      }
    }
  }

  public void layoutContainer(Container parent) {
    final Insets insets = parent.getInsets();
    final int left = insets.left + myMargin.left;
    final int top = insets.top + myMargin.top;
    final int[] widths = cellSizes(parent, true, false);
    final int[] heights = cellSizes(parent, false, false);
    grow(parent, widths, parent.getWidth() - left - insets.right - myMargin.right, true);
    grow(parent, heights, parent.getHeight() - top - insets.bottom - myMargin.bottom, false);
    final int[] xs = new int[widths.length + 1];
    xs[0] = left;
    for (int i = 0; i < widths.length; i++) xs[i + 1] = xs[i] + widths[i] + myHGap;
    final int[] ys = new int[heights.length + 1];
    ys[0] = top;
    for (int i = 0; i < heights.length; i++) ys[i + 1] = ys[i] + heights[i] + myVGap;
    for (Component component : parent.getComponents()) {
      final GridConstraints c = myConstraints.get(component);
      if (c == null) continue;
      final int indent = c.myIndent * 10;
      final int cellX = xs[c.myColumn] + indent;
      final int cellY = ys[c.myRow];
      final int cellWidth = xs[c.myColumn + c.myColSpan] - myHGap - cellX;
      final int cellHeight = ys[c.myRow + c.myRowSpan] - myVGap - cellY;
      final Dimension preferred = sizeOf(component, c, false);
      final int width = (c.myFill & GridConstraints.FILL_HORIZONTAL) != 0 ? cellWidth : Math.min(cellWidth, preferred.width);
      final int height = (c.myFill & GridConstraints.FILL_VERTICAL) != 0 ? cellHeight : Math.min(cellHeight, preferred.height);
      int x = cellX + (cellWidth - width) / 2;
      if ((c.myAnchor & GridConstraints.ANCHOR_WEST) != 0) x = cellX;
      if ((c.myAnchor & GridConstraints.ANCHOR_EAST) != 0) x = cellX + cellWidth - width;
      int y = cellY + (cellHeight - height) / 2;
      if ((c.myAnchor & GridConstraints.ANCHOR_NORTH) != 0) y = cellY;
      if ((c.myAnchor & GridConstraints.ANCHOR_SOUTH) != 0) y = cellY + cellHeight - height;
      component.setBounds(x, y, width, height);
    }
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }
}
