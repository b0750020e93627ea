/*
 * Turns left-button presses and drags over the matrix into single-cell selections; both paths end
 * in selectCell, which maps pixel coordinates to a row node and a column node and updates the
 * selection model.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.SwingUtilities;

/**
 * Selects cells of the matrix: a click selects one cell (Ctrl adds it to the selection, Shift widens the selection to it),
 * dragging widens the selection.
 */
class TableMouseHandler<N> {
  private final DsmTableImpl<N> myTable;

  TableMouseHandler(DsmTableImpl<N> table) {
    myTable = table;
  }

  void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)) {
      // Shift turns a press into a widening of the lead selection rather than a new selection.
      selectCell(e, e.isShiftDown());
    }
  }

  void processMouseMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_DRAGGED && SwingUtilities.isLeftMouseButton(e)) {
      // A drag always widens, so moving from cell (1,1) to (4,3) grows the selection to take in
      // both cells.
      selectCell(e, true);
    }
  }

  private void selectCell(MouseEvent e, boolean expand) {
    DsmSelectionModel<N> selectionModel = myTable.getSelectionModel();
    DsmTreeStructure.TreeNode<N> row = myTable.row(e.getY());
    DsmTreeStructure.TreeNode<N> col = myTable.col(e.getX());
    // A press outside the cells clears the selection unless it is widening; a drag outside leaves
    // the selection unchanged.
    if (row == null || col == null) {
      if (!expand) selectionModel.clear();
      return;
    }
    int r = myTable.myCache.rowIndices.get(row);
    // The column node is looked up in the row index map, so the column index is the position of
    // that node among the visible rows.
    int c = myTable.myCache.rowIndices.get(col);
    DsmSelection<N> selection = DsmSelection.createCellSelection(Collections.singleton(row), Collections.singleton(col), r, r, c, c);
    if (expand) {
      selectionModel.expandSelection(selection);
    }
    else {
      if (!e.isControlDown()) selectionModel.clear();
      selectionModel.addSelection(selection);
    }
  }
}
