/*
 * Paints selection backgrounds. Each selected row becomes a highlighted stripe across the full
 * matrix width plus a matching column stripe down its height. A cell selection becomes crossing
 * backward and forward stripes. paint builds the visitor for the table's current selection and
 * enables cell stripes only when at most one cell selection exists.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Collection;

class PaintSelection0Visitor<N> implements SelectionVisitor<N> {
  protected Graphics2D g;
  /**
   * When false, visitCellSelection draws nothing.
   */
  private final boolean myPaintCellStripes;
  protected DsmTableImpl<N> myDsmTable;

  public PaintSelection0Visitor(final DsmTableImpl<N> dsmTable, final Graphics2D g, final boolean paintCellStripes) {
    myDsmTable = dsmTable;
    this.g = g;
    myPaintCellStripes = paintCellStripes;
  }

  @Override
  public final void visitRowSelection(final DsmSelection<N> selection) {
    for (DsmTreeStructure.TreeNode<N> node : selection.node1) {
      // The row header's y span is reused as the column's x span, because rows and columns share
      // one ordering.
      Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node));
      assert r != null;
      g.setPaint(DsmTableConstants.COLOR_SELECTED);
      g.fillRect(0, r.y, myDsmTable.myCache.myBoxWidth, r.height);
      g.fillRect(r.y, 0, r.height, myDsmTable.myCache.boxHeight);
    }
  }

  @Override
  public void visitCellSelection(final DsmSelection<N> selection) {
    if (!myPaintCellStripes) return;

    // The sentinels let the first header set each minimum and maximum; the asserts below catch an
    // empty node1 or node2.
    int y11 = Integer.MAX_VALUE;
    int y12 = -1;
    int y21 = Integer.MAX_VALUE;
    int y22 = -1;
    for (DsmTreeStructure.TreeNode<N> node1 : selection.node1) {
      for (DsmTreeStructure.TreeNode<N> node2 : selection.node2) {
        Rectangle r1 = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node1));
        Rectangle r2 = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node2));
        assert r1 != null;
        assert r2 != null;
        y11 = Math.min(y11, r1.y);
        y12 = Math.max(y12, r1.y + r1.height);
        y21 = Math.min(y21, r2.y);
        y22 = Math.max(y22, r2.y + r2.height);
      }
    }
    assert y12 >= 0;
    assert y11 < Integer.MAX_VALUE;
    assert y22 >= 0;
    assert y21 < Integer.MAX_VALUE;
    final int boxHeight = myDsmTable.myCache.boxHeight;
    final int boxWidth = myDsmTable.myCache.myBoxWidth;

    // draw a cross selection:
    // paint backward stripes
    g.setPaint(DsmTableConstants.COLOR_BCK_DEP);
    // Backward stripes cover node1's rows: for example, rows 20..40 give a column at x 20 with
    // width 20 down the full box height, plus a row stripe at y 20 across the full width; the
    // forward stripes do the same for node2.
    g.fillRect(y11, 0, y12 - y11, boxHeight);
    g.fillRect(0, y11, boxWidth, y12 - y11);

    // paint forward stripes
    g.setPaint(DsmTableConstants.COLOR_FWD_DEP);
    g.fillRect(y21, 0, y22 - y21, boxHeight);
    g.fillRect(0, y21, boxWidth, y22 - y21);
  }

  public static <N> void paint(final DsmTableImpl<N> dsmTable, final Graphics2D g) {
    final DsmSelectionModel<N> selectionModel = dsmTable.getSelectionModel();
    final Collection<DsmSelection<N>> selections = selectionModel.getSelection();
    int cellsNumber = 0;
    for (DsmSelection<N> selection : selections) {
      if (selection.type == DsmSelection.Type.CELL) cellsNumber++;
    }
    // cellsNumber counts only CELL selections, so several row selections still leave the cell
    // stripes enabled.
    selectionModel.acceptSelection(new PaintSelection0Visitor<N>(dsmTable, g, cellsNumber <= 1));
  }
}
