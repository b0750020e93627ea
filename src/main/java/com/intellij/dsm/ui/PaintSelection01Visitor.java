/*
 * Shades the crossing cells of each cell selection in the cross-dependency color and ignores row
 * selections. For each selection, it collects the vertical spans covered by the visible header
 * rows of node1 and of node2. It then fills the two rectangles where those spans meet, one on each
 * side of the diagonal.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintSelection01Visitor<N> implements SelectionVisitor<N> {
  protected Graphics2D g;
  protected DsmTableImpl<N> myDsmTable;

  public PaintSelection01Visitor(final DsmTableImpl<N> dsmTable, final Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public final void visitRowSelection(final DsmSelection<N> selection) {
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
    g.setPaint(DsmTableConstants.COLOR_CRS_DEP);
    // For example, node1 rows spanning 20..40 and node2 rows spanning 60..100 fill (60,20,40,20)
    // and its mirror (20,60,20,40).
    g.fillRect(y21, y11, y22 - y21, y12 - y11);
    g.fillRect(y11, y21, y12 - y11, y22 - y21);
  }
}
