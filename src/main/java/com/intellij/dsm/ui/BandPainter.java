/*
 * Draws one grid-coloured square outline per expanded group, sized from that group's cached
 * row-header bounds.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Outlines the block of each expanded group on the diagonal of the matrix.
 */
class BandPainter<N> extends AbstractNodeVisitor<N> {
  private final DsmTableImpl<N> myDsmTable;
  private final Graphics2D g;

  BandPainter(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public void visitAfterExpanded(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast) {
    Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
    // The header's y is used for both x and y, and its height for both sides, which places the
    // square on the diagonal over the group's own rows.
    DsmTableUtil.drawRectangle(g, new Rectangle(r.y, r.y, r.height, r.height));
  }
}
