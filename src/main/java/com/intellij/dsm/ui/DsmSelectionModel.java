/*
 * Holds the matrix's row and cell selections, answers membership per node, lets a SelectionVisitor
 * walk them and notifies registered listeners; the mouse handlers clear, add or widen selections
 * through it.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface DsmSelectionModel<N> {
  boolean isSelected(DsmTreeStructure.TreeNode<N> node);

  void acceptSelection(SelectionVisitor<N> visitor);

  Collection<DsmSelection<N>> getSelection();

  void addSelection(DsmSelection<N> selection);

  /** Widens the lead selection to take in the given one. */
  void expandSelection(@NotNull DsmSelection<N> selection);

  void addSelectionModelListener(DsmSelectionModelListener<N> listener);

  void clear();

  interface DsmSelectionModelListener<N> {
    void selectionChanged(DsmSelectionModel<N> selectionModel);
  }
}
