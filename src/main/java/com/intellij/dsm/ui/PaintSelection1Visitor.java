/*
 * Outlines selections in black. A row selection gets one square on the diagonal around the union
 * of its visible header rows. A cell selection gets squares around the node1 and node2 spans, plus
 * the two rectangles where those spans cross.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintSelection1Visitor<N> implements SelectionVisitor<N> {
  protected Graphics2D g;
  protected DsmTableImpl<N> myDsmTable;

  public PaintSelection1Visitor(final DsmTableImpl<N> dsmTable, final Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public final void visitRowSelection(final DsmSelection<N> selection) {
    // The sentinels let the first header set both bounds; an empty node1 trips the asserts.
    int y2 = -1;
    int y1 = Integer.MAX_VALUE;
    for (DsmTreeStructure.TreeNode<N> node : selection.node1) {
      Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(myDsmTable.getVisibleNodeAncestor(node));
      assert r != null;
      y1 = Math.min(y1, r.y);
      y2 = Math.max(y2, r.y + r.height);
    }
    assert y2 >= 0;
    assert y1 < Integer.MAX_VALUE;
    g.setPaint(Color.BLACK);
    // For example, rows from y 20 to 60 give a 40-pixel square at (20,20).
    DsmTableUtil.drawRectangle(g, new Rectangle(y1, y1, y2 - y1, y2 - y1));
  }

  @Override
  public void visitCellSelection(final DsmSelection<N> selection) {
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

    // draw a cross selection:
    // draw squares around the selected ones
    g.setPaint(Color.BLACK);
    DsmTableUtil.drawRectangle(g, new Rectangle(y11, y11, y12 - y11, y12 - y11));
    DsmTableUtil.drawRectangle(g, new Rectangle(y21, y21, y22 - y21, y22 - y21));

    // draw "bars" between the cross selections:
    DsmTableUtil.drawRectangle(g, new Rectangle(y21, y11, y22 - y21, y12 - y11));
    DsmTableUtil.drawRectangle(g, new Rectangle(y11, y21, y12 - y11, y22 - y21));
  }
}
