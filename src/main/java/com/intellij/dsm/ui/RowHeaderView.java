package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The tree of rows beside the matrix. A click on the expand icon of a collapsed node expands it, a click on the strip of
 * an expanded node collapses it, a click on a row selects it (Ctrl adds it, Shift widens the selection to it).
 */
class RowHeaderView<N> extends JComponent {
  private final DsmTableImpl<N> myTable;

  RowHeaderView(DsmTableImpl<N> table) {
    myTable = table;
    // Mouse events have to be enabled, or processMouseEvent is not called when no listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public Dimension getPreferredSize() {
    myTable.updateCache();
    // One pixel more each way, because outlines drawn with drawRect reach one pixel past width and
    // height.
    return new Dimension(myTable.myCache.headerWidth + 1, myTable.myCache.boxHeight + 1);
  }

  protected void paintComponent(Graphics g) {
    myTable.updateCache();
    myTable.acceptNodes(new PaintRowHeaderVisitor<N>(myTable, (Graphics2D)g));
  }

  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    if (e.getID() != MouseEvent.MOUSE_PRESSED || !SwingUtilities.isLeftMouseButton(e)) return;
    myTable.updateCache();
    // Only the first header that holds the click is handled, and the return below ends the search.
    for (Map.Entry<DsmTreeStructure.TreeNode, Rectangle> entry : myTable.myCache.rowHeaderBounds.entrySet()) {
      Rectangle r = entry.getValue();
      if (!r.contains(e.getPoint())) continue;
      //noinspection unchecked
      DsmTreeStructure.TreeNode<N> node = entry.getKey();
      // A click anywhere on an expanded node's strip collapses it.
      if (myTable.isExpanded(node) && !node.isLeaf()) {
        myTable.collapse(node);
        myTable.update();
      }
      else if (!node.isLeaf() && e.getX() < r.x + myTable.myBoxSize) {
        myTable.expand(node);
        myTable.update();
      }
      else {
        selectRow(node, e);
      }
      return;
    }
  }

  private void selectRow(DsmTreeStructure.TreeNode<N> node, MouseEvent e) {
    DsmSelectionModel<N> selectionModel = myTable.getSelectionModel();
    int index = myTable.myCache.rowIndices.get(node);
    DsmSelection<N> selection = DsmSelection.createRowSelection(Collections.singleton(node), index, index);
    if (e.isShiftDown()) {
      selectionModel.expandSelection(selection);
    }
    else {
      // Without Ctrl the old selection is cleared first, so the click leaves one row selected.
      if (!e.isControlDown()) selectionModel.clear();
      selectionModel.addSelection(selection);
    }
  }
}
