/*
 * Paints the row-header tree one node at a time, using bounds and text positions precomputed in
 * the table's cache. Leaf and collapsed rows go through visitRow, which fills the header, marks
 * annotated rows with a colored strip, and draws the expand icon or dotted tree lines, the label
 * and the node icon. An expanded node becomes a vertical band with a collapse icon and a label
 * rotated to run down the band. Small mode drops icons and text, and super-small mode also drops
 * borders and the expanded bands.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.Icon;

class PaintRowHeaderVisitor<N> implements NodeVisitor<N> {
  private final Graphics2D g;
  private final DsmTableImpl<N> myDsmTable;

  public PaintRowHeaderVisitor(final DsmTableImpl<N> dsmTable, final Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public void visitLeaf(final DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
    // Leaves pass a null icon, so visitRow draws dotted tree connectors instead of an expand icon;
    // they also use one box size as their height.
    visitRow(node, x, y, myDsmTable.myBoxSize, isFirst, isLast, null);
  }

  @Override
  public void visitCollapsed(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, final boolean last) {
    visitRow(node, x, y, height, isFirst, last, DsmTableConstants.ICON_EXPAND);
  }

  @Override
  public void visitAfterExpanded(final DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast) {
    boolean superSmall = myDsmTable.myCache.isSuperSmall;
    // In super-small mode, expanded bands are not painted at all.
    if (superSmall) return;
    boolean small = myDsmTable.myCache.isSmall;
    final Rectangle oldClipBounds = g.getClipBounds();
    final Color bg = myDsmTable.getHeaderBg(node);
    final Color fg = myDsmTable.getHeaderFg(node);
    final Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    // The clip is widened by one pixel so that the right and bottom edges drawn by g.draw(r)
    // survive; the finally block restores the caller's clip, including on the early small-mode
    // return.
    g.setClip(new Rectangle(r.x, r.y, r.width + 1, r.height + 1).intersection(oldClipBounds));
    try {
      g.setPaint(bg);
      g.fill(r);
      g.setPaint(fg);
      g.draw(r);
      if (small) return;
      final AffineTransform tr = g.getTransform();

      // X, Y - top left corner of icon
      final int iconX = x + (myDsmTable.myBoxSize - DsmTableConstants.ICON_COLLAPSE.getIconWidth()) / 2;
      final int iconY = y + (myDsmTable.myBoxSize - DsmTableConstants.ICON_COLLAPSE.getIconHeight()) / 2 + 1;
      // xc, yc - center of icon
      final int iconXc = iconX + DsmTableConstants.ICON_COLLAPSE.getIconWidth() / 2;
      final int iconYc = iconY + DsmTableConstants.ICON_COLLAPSE.getIconHeight() / 2;
      // x2 - right edge of icon
      final int iconX2 = iconX + DsmTableConstants.ICON_COLLAPSE.getIconWidth();

      // draw collapse icon
      DsmTableConstants.ICON_COLLAPSE.paintIcon(myDsmTable, g, iconX, iconY);
      // paint node, rotated vertically
      final Point textStart = myDsmTable.myCache.rowTextStart.get(node);
      final Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(node.getShortName(), g);

      g.translate(textStart.x, textStart.y);
      // A +PI/2 rotation in screen coordinates turns the x axis downward, so the node icon and
      // then the label, which starts r.width further along, run top to bottom from textStart.
      g.rotate(Math.PI / 2);
      paintRowIcon(node, 0, -r.width + 2, r.width, myDsmTable, g);
      UIUtil.applyRenderingHints(g);
      g.drawString(node.getShortName(), r.width, -myDsmTable.getFontMetrics(myDsmTable.getFont()).getDescent());
      g.setTransform(tr);

      // draw dotted line from end of icon to right border
      UIUtil.drawDottedLine(g,iconX2, iconYc, iconX + myDsmTable.myBoxSize - 1, iconYc, bg, fg);
      // This is the screen y where the rotated icon and label end; for a band that is not last,
      // the vertical connector starts 5 pixels below it and runs to the bottom of the band.
      final int textY2 = (int)(textStart.y + stringBounds.getWidth() + r.width);
      if (!isLast) {
        UIUtil.drawDottedLine(g,iconXc, textY2 + 5, iconXc, iconY + height, bg, fg);
      }
    } finally {
      g.setClip(oldClipBounds);
    }
  }

  @Override
  public void visitBeforeExpanded(final DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast) {
  }

  private void visitRow(final DsmTreeStructure.TreeNode<N> node, final int x, final int y, final int height, final boolean isFirst, final boolean isLast, final Icon icon) {
    final Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    // The cache must already hold bounds for every row this visitor reaches.
    assert r != null : "Null bounds for: " + node;
    final Color bg = myDsmTable.getHeaderBg(node);
    final Color fg = myDsmTable.getHeaderFg(node);
    g.setPaint(bg);
    g.fill(r);

    boolean small = myDsmTable.myCache.isSmall;
    boolean superSmall = myDsmTable.myCache.isSuperSmall;
    // paint annotations if any
    final Map<DsmTreeStructure.TreeNode, RowAnnotation> rowAnnotations = myDsmTable.myRowAnnotations;
    if (rowAnnotations.containsKey(node)) {
      final RowAnnotation rowAnnotation = rowAnnotations.get(node);
      final Color c;
      switch (rowAnnotation) {
        case BCK_DEP:
          c = DsmTableConstants.COLOR_FWD_DEP;
          break;
        case FWD_DEP:
          c = DsmTableConstants.COLOR_BCK_DEP;
          break;
        case CYCLE_DEP:
          c = DsmTableConstants.COLOR_CYCLE;
          break;
        default:
          assert false;
          c = DsmTableConstants.COLOR_FWD_DEP;
      }
      g.setPaint(c);
      int s = 10;
      // An annotated row gets a 10-pixel colored strip flush with the header's right edge,
      // outlined in black unless the table is super-small.
      g.fillRect(r.x + r.width - 10, r.y, 10, r.height);
      g.setPaint(Color.BLACK);
      if (!superSmall)
        g.drawRect(r.x + r.width - 10, r.y, 10, r.height);
    }
    // border
    g.setPaint(Color.BLACK);
    if (!superSmall)
      g.draw(r);

    // X, Y - top left corner of icon
    final int iconX = x + (myDsmTable.myBoxSize - DsmTableConstants.ICON_EXPAND.getIconWidth()) / 2;
    // Unlike the band case, the icon is centered vertically within the passed height, which for a
    // leaf is one box.
    final int iconY = y + (height - DsmTableConstants.ICON_EXPAND.getIconHeight()) / 2 + 1;
    // xc, yc - center of icon
    final int iconXc = iconX + DsmTableConstants.ICON_EXPAND.getIconWidth() / 2;
    final int iconYc = iconY + DsmTableConstants.ICON_EXPAND.getIconHeight() / 2;
    // x2, y2 - bottom right corner of icon
    final int iconX2 = iconX + DsmTableConstants.ICON_EXPAND.getIconWidth();
    final int iconY2 = iconY + DsmTableConstants.ICON_EXPAND.getIconHeight();

    // draw expand/collapse icon
    if (!small) {
      if (icon != null) {
        icon.paintIcon(myDsmTable, g, iconX, iconY);
      } else {
        // draw the tree lines manually
        // draw vertical dashed line from top to bottom of first cell; cut if first/last
        UIUtil.drawDottedLine(g, iconXc, isFirst ? iconYc + 1 : iconY, iconXc, isLast ? iconYc : iconY2, bg, fg);
        // draw horizontal dashed line to the right of icon to cell border; leave space for the label
        UIUtil.drawDottedLine(g, iconXc + 2, iconYc, iconX2, iconYc, bg, fg);
        if (isFirst) {
          // draw horizontal dashed line from left cell border to icon
          UIUtil.drawDottedLine(g, iconX, iconYc, iconXc - 1, iconYc, bg, fg);
        }
      }

      // paint node
      final String s = node.getShortName();
      final Point textStart = myDsmTable.myCache.rowTextStart.get(node);
      if (!small) {
        UIUtil.applyRenderingHints(g);
        g.drawString(s, textStart.x, textStart.y);
      }
      // paint node icon
      paintRowIcon(node, textStart.x - height - 2, y, height, myDsmTable, g);
      // draw dotted line b/w icon and bottom border
      if (!isLast) {
        // Continues the vertical connector from below the icon to the bottom of the box on every
        // row except the last.
        UIUtil.drawDottedLine(g, iconXc, iconY2 + 1, iconXc, iconY + myDsmTable.myBoxSize, bg, fg);
      }
    }
  }

  static < N > void paintRowIcon(final DsmTreeStructure.TreeNode<N> node, final int x, final int y, final int height, final DsmTableImpl<N> dsmTable,
                                 final Graphics2D g) {
    final Icon icon = node.getIcon();
    if (icon != null) {
      // Icons are scaled through the table's shared IconCache, so each icon-and-height pair is
      // rendered only once.
      g.drawImage(dsmTable.myIconCache.getIcon(icon, height), x, y, null);
    }
  }
}
