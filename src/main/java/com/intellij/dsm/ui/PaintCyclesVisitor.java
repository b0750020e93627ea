/*
 * Outlines dependency cycles on the matrix. For each expanded node, every pair of child indices
 * returned by getCycles becomes a square that spans both children's header rows. The square is
 * drawn on the diagonal in the cycle color, bold unless the table is in small mode.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.openapi.util.Pair;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintCyclesVisitor<N>  extends AbstractNodeVisitor<N> {
  private final Graphics2D g;
  private final DsmTableImpl<N> myDsmTable;

  public PaintCyclesVisitor(final DsmTableImpl<N> dsmTable, final Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public void visitAfterExpanded(final DsmTreeStructure.TreeNode<N> node, final int x, final int y, final int height, final boolean isLast) {
    super.visitAfterExpanded(node, x, y, height, isLast);
    boolean small = myDsmTable.myCache.isSmall;
    final Pair<Integer, Integer>[] cycles = node.getCycles();
    if (cycles.length > 0) {
      final DsmTreeStructure.TreeNode[] children = node.getChildren();
      for (Pair<Integer, Integer> cycle : cycles) {
        final DsmTreeStructure.TreeNode n1 = children[cycle.first];
        final DsmTreeStructure.TreeNode n2 = children[cycle.second];
        Rectangle r1 = myDsmTable.myCache.rowHeaderBounds.get(n1);
        Rectangle r2 = myDsmTable.myCache.rowHeaderBounds.get(n2);
        int y1 = r1.y;
        int y2 = r2.y + r2.height;
        // Rows and columns share coordinates, so the span from r1's top to r2's bottom is used on
        // both axes; for example, r1.y=40 and r2 at y 100 with height 20 give a square at (40,40)
        // with side 80.
        Rectangle r = new Rectangle(y1, y1, y2 - y1, y2 - y1);
        g.setPaint(DsmTableConstants.COLOR_CYCLE);
        // paint big rectangle
        if (!small) {
          DsmTableUtil.drawBoldRectangle(g, r);
        } else {
          DsmTableUtil.drawRectangle(g, r);
        }
      }
    }
  }
}
