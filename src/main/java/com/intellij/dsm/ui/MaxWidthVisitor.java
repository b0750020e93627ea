/*
 * Measures the row-header tree during a traversal. Every leaf and collapsed node is appended to
 * myRows in the order it is visited, while myMaxWidth keeps the rightmost pixel any row needs. In
 * super-small mode, label widths are replaced by a fixed ten box widths.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.util.ArrayList;
import java.util.List;

class MaxWidthVisitor<N> implements NodeVisitor<N> {
  int myMaxWidth = 0;
  public List<DsmTreeStructure.TreeNode<N>> myRows = new ArrayList<DsmTreeStructure.TreeNode<N>>();
  private final DsmTableImpl myDsmTable;
  private final Cache myCache;

  public MaxWidthVisitor(final DsmTableImpl dsmTable, final Cache cache) {
    myDsmTable = dsmTable;
    myCache = cache;
  }

  @Override
  public void visitLeaf(final DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
    myRows.add(node);
    boolean superSmall = myCache.isSuperSmall;
    int w;
    if (!superSmall) {
      // Label width is the text plus 10 pixels of padding plus the tree icon; for example, x=20
      // and a 50-pixel name give a right edge of 80 + SZ_TREE_ICON.
      w = myDsmTable.getFontMetrics(myDsmTable.getFont()).stringWidth(node.getShortName()) + 10 + DsmTableConstants.SZ_TREE_ICON;
    } else {
      w = myDsmTable.myBoxSize * 10;
    }
    myMaxWidth = Math.max(myMaxWidth, x + w);
  }

  @Override
  public void visitAfterExpanded(final DsmTreeStructure.TreeNode node, int x, int y, int height, boolean isLast) {
    // An expanded node needs only its one-box-wide vertical band.
    myMaxWidth = Math.max(myMaxWidth, x + myDsmTable.myBoxSize);
  }

  @Override
  public void visitBeforeExpanded(final DsmTreeStructure.TreeNode node, int x, int y, int height, boolean isLast) {
  }

  @Override
  public void visitCollapsed(final DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, final boolean last) {
    myRows.add(node);
    int width = x + myDsmTable.getFontMetrics(myDsmTable.getFont()).stringWidth(node.getShortName()) + 10 + DsmTableConstants.SZ_TREE_ICON;
    if (node.getIcon() != null) {
      // Collapsed rows also reserve room for the node icon, which is drawn at row height plus a
      // 2-pixel gap.
      width += height + 2;
    }
    boolean superSmall = myCache.isSuperSmall;
    if (superSmall) {
      // Super-small mode discards the text and icon width computed above.
      width = x + myDsmTable.myBoxSize * 10;
    }
    myMaxWidth = Math.max(myMaxWidth, width);
  }
}
