package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layout of the table at its current zoom and expansion: the visible rows in order, the bounds of each row header (a row
 * for a leaf or collapsed node, a vertical strip for an expanded one) and where its label starts.
 */
class Cache<N> {
  final boolean isSmall;
  final boolean isSuperSmall;
  final List<DsmTreeStructure.TreeNode<N>> myRows;
  final Map<DsmTreeStructure.TreeNode, Integer> rowIndices = new HashMap<DsmTreeStructure.TreeNode, Integer>();
  final Map<DsmTreeStructure.TreeNode, Rectangle> rowHeaderBounds = new HashMap<DsmTreeStructure.TreeNode, Rectangle>();
  final Map<DsmTreeStructure.TreeNode, Point> rowTextStart = new HashMap<DsmTreeStructure.TreeNode, Point>();
  final int myBoxWidth;
  final int boxHeight;
  final int headerWidth;

  Cache(final DsmTableImpl<N> table) {
    final int box = table.myBoxSize;
    // Zoom thresholds in pixels per box: below 8 counts as small, below 4 as super small.
    isSmall = box < 8;
    isSuperSmall = box < 4;

    // This pass has to run first, because its headerWidth limits how far the row headers laid out
    // below reach.
    MaxWidthVisitor<N> widthVisitor = new MaxWidthVisitor<N>(table, this);
    table.acceptNodes(widthVisitor);
    myRows = widthVisitor.myRows;
    headerWidth = widthVisitor.myMaxWidth;
    // The matrix is square, one box per visible row each way; e.g. 20 rows at 8 px make 160 by
    // 160.
    myBoxWidth = myRows.size() * box;
    boxHeight = myRows.size() * box;
    for (int i = 0; i < myRows.size(); i++) rowIndices.put(myRows.get(i), i);

    Font font = table.getRowHeaderView().getFont() != null ? table.getRowHeaderView().getFont() : table.getFont();
    final FontMetrics fm = font == null ? null : table.getFontMetrics(font);
    table.acceptNodes(new AbstractNodeVisitor<N>() {
      public void visitLeaf(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
        addRow(node, x, y, height);
      }

      public void visitCollapsed(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
        addRow(node, x, y, height);
      }

      public void visitAfterExpanded(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast) {
        // An expanded node gets a strip one box wide over its children's height, with its text
        // point one pixel in and one box down.
        rowHeaderBounds.put(node, new Rectangle(x, y, box, height));
        rowTextStart.put(node, new Point(x + 1, y + box));
      }

      // the label follows the tree column (one box) and the node's icon, if any
      private void addRow(DsmTreeStructure.TreeNode<N> node, int x, int y, int height) {
        // A row header reaches from its indent to the right edge of the header column.
        rowHeaderBounds.put(node, new Rectangle(x, y, headerWidth - x, height));
        int textX = x + box + 2 + (node.getIcon() != null ? height + 2 : 0);
        // With no font metrics the baseline sits at the row's bottom; otherwise the text is
        // centred, e.g. height 16, ascent 12 and descent 3 give y + 12.
        int textY = fm == null ? y + height : y + (height + fm.getAscent() - fm.getDescent()) / 2;
        rowTextStart.put(node, new Point(textX, textY));
      }
    });
  }
}
