package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

/**
 * Marks the rows related to the selected rows: the rows a selected row depends on (FWD_DEP), the rows that depend on it
 * (BCK_DEP) and the rows that do both (CYCLE_DEP).
 */
class RowAnnotationsUpdater<N> {
  private final DsmTableImpl<N> myTable;

  RowAnnotationsUpdater(DsmTableImpl<N> table) {
    myTable = table;
  }

  void updateRowAnnotations() {
    // The cache must be current, since its rows are the candidates checked below.
    myTable.updateCache();
    myTable.myRowAnnotations.clear();
    for (DsmSelection<N> selection : myTable.getSelectionModel().getSelection()) {
      if (selection.type != DsmSelection.Type.ROW) continue;
      for (DsmTreeStructure.TreeNode<N> node : selection.node1) {
        // The edges are looked up for the visible ancestor, which is what gets compared with the
        // rows below.
        DsmTreeStructure.TreeNode<N> selected = myTable.getVisibleNodeAncestor(node);
        for (DsmTreeStructure.TreeNode<N> row : myTable.myCache.myRows) {
          if (row == selected) continue;
          boolean forward = myTable.myGraph.edge(selected, row) != null;
          boolean backward = myTable.myGraph.edge(row, selected) != null;
          // With several rows selected, a later one overwrites the mark an earlier one left on the
          // same row.
          if (forward && backward) myTable.myRowAnnotations.put(row, RowAnnotation.CYCLE_DEP);
          else if (forward) myTable.myRowAnnotations.put(row, RowAnnotation.FWD_DEP);
          else if (backward) myTable.myRowAnnotations.put(row, RowAnnotation.BCK_DEP);
        }
      }
    }
  }
}
