/*
 * Tracks which parts of the DSM table are selected, as a set of cell or row selections plus a flat
 * set of every node those selections have covered. A lead selection acts as the anchor:
 * addSelection replaces it, while expandSelection grows a contiguous span of rows from it and
 * leaves it unchanged. Spans are measured against the row order in the table's cache, so that
 * cache must already hold the nodes involved. Listeners are told after each public change.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class DsmSelectionModelImpl<N> implements DsmSelectionModel<N> {

  private final Set<DsmSelection<N>> mySelection = new HashSet<DsmSelection<N>>();
  /**
   * Only clear empties this set; removing a subsumed selection leaves its nodes here.
   */
  private final Set<TreeNode> mySelectedNodes = new HashSet<TreeNode>();
  private final DsmTableImpl<N> myDsmTable;
  private final List<DsmSelectionModelListener<N>> myListeners = new ArrayList<DsmSelectionModelListener<N>>();
  /**
   * Anchor for expandSelection; null after construction or clear, which makes the next expand a
   * plain add.
   */
  private DsmSelection<N> myLead = null;


  public DsmSelectionModelImpl(DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
  }

  public boolean isSelected(TreeNode<N> node) {
    return mySelectedNodes.contains(node);
  }

  /**
   * A selection whose type is neither CELL nor ROW trips the assert.
   */
  public void acceptSelection(SelectionVisitor<N> visitor) {
    for (Iterator<DsmSelection<N>> iterator = mySelection.iterator(); iterator.hasNext();) {
      DsmSelection<N> selection = iterator.next();

      switch (selection.type) {
        case CELL:
          visitor.visitCellSelection(selection);
          break;
        case ROW:
          visitor.visitRowSelection(selection);
          break;
        default:
          assert false;
      }
    }
  }
  
  /**
   * A read-only view, so it reflects later changes to the model.
   */
  public Collection<DsmSelection<N>> getSelection() {
    return Collections.unmodifiableCollection(mySelection);
  } 

  public void addSelection(DsmSelection<N> selection) {
    _addSelection(selection);
    myLead = selection;
    fireSelectionChanged();
  }

  /**
   * Drops each existing selection of the same type that the new one covers, including an equal
   * one. For example, a row selection {A} is removed when {A, B} arrives. Cell selections must be
   * covered on both axes.
   */
  private void _addSelection(DsmSelection<N> selection) {
    Iterator<DsmSelection<N>> i = mySelection.iterator();
    while(i.hasNext()) {
      DsmSelection<N> s = i.next();
      if (s.type == DsmSelection.Type.ROW && selection.type == DsmSelection.Type.ROW) {
        if (selection.node1.containsAll(s.node1)) {
          i.remove();
        }
      }
      if (s.type == DsmSelection.Type.CELL && selection.type == DsmSelection.Type.CELL) {
        if (selection.node1.containsAll(s.node1) && selection.node2.containsAll(s.node2)) {
          i.remove();
        }
      }
    }
    mySelection.add(selection);
    mySelectedNodes.addAll(selection.node1);
    mySelectedNodes.addAll(selection.node2);
  }

  public void expandSelection(@NotNull DsmSelection<N> selection) {
    // A different type from the lead cannot be merged into one span, so it starts a new lead
    // instead.
    if (myLead == null || myLead.type != selection.type) {
      addSelection(selection);
      return;
    }
    if (selection.type == DsmSelection.Type.ROW && myLead.type == selection.type) {
      expandRow(selection);
    } else {
      expandCell(selection);
    }
    fireSelectionChanged();
  }

  private void expandCell(DsmSelection<N> selection) {
    assert selection.type == DsmSelection.Type.CELL;
    final List<TreeNode<N>> rows = myDsmTable.myCache.myRows;
    int start1 = Integer.MAX_VALUE;
    int end1 = -1;
    int start2 = Integer.MAX_VALUE;
    int end2 = -1;


    // Finds the first and last row index touched by the lead or the new selection. For example,
    // lead at row 2 and new at row 5 give 2..5.
    for (int i = 0; i < rows.size(); i ++) {
      final TreeNode<N> row = rows.get(i);
      if (myLead.node1.contains(row) || selection.node1.contains(row)) {
        start1 = Math.min(start1, i);
        end1 = Math.max(end1, i);
      }
      if (myLead.node2.contains(row) || selection.node2.contains(row)) {
        start2 = Math.min(start2, i);
        end2 = Math.max(end2, i);
      }
    }

    // Both selections must have nodes in the cached rows, otherwise the bounds stay at their start
    // values.
    assert end1 >= 0;
    assert start1 < Integer.MAX_VALUE;
    assert end2 >= 0;
    assert start2 < Integer.MAX_VALUE;

    Set<TreeNode<N>> newNodes1 = new HashSet<TreeNode<N>>();
    Set<TreeNode<N>> newNodes2 = new HashSet<TreeNode<N>>();
    addInterval(rows, start1, end1, newNodes1);
    addInterval(rows, start2, end2, newNodes2);

    // Existing cell blocks that overlap the new span on both axes widen it to their own bounds, so
    // the result stays one rectangle.
    for (DsmSelection<N> s : mySelection) {
      if (s.type == DsmSelection.Type.CELL &&
              ContainerUtil.intersects(s.node1, newNodes1) &&
              ContainerUtil.intersects(s.node2, newNodes2)) {
        start1 = Math.min(start1, s.start1);
        start2 = Math.min(start2, s.start2);
        end1 = Math.max(end1, s.end1);
        end2 = Math.max(end2, s.end2);
      }
    }

    // Refills the sets with the widened bounds; nodes already added are not duplicated.
    addInterval(rows, start1, end1, newNodes1);
    addInterval(rows, start2, end2, newNodes2);

    _addSelection(DsmSelection.createCellSelection(newNodes1, newNodes2, start1, end1, start2, end2));
  }

  private void addInterval(List<TreeNode<N>> rows, int start, int end, Set<TreeNode<N>> newNodes1) {
    // Inclusive on both ends; start must be at least 0 and end below rows.size().
    for (int i = start; i <= end; i++) {
      final TreeNode<N> node = rows.get(i);
      newNodes1.add(node);
    }
  }

  private void expandRow(DsmSelection<N> selection) {
    final List<TreeNode<N>> rows = myDsmTable.myCache.myRows;
    int start = Integer.MAX_VALUE;
    int end = -1;

    for (int i = 0; i < rows.size(); i ++) {
      final TreeNode<N> row = rows.get(i);
      if (myLead.node1.contains(row) || selection.node1.contains(row)) {
        start = Math.min(start, i);
        end = Math.max(end, i);
      }
    }

    assert end >= 0;
    assert start < Integer.MAX_VALUE;

    Set<TreeNode<N>> newNodes = new HashSet<TreeNode<N>>();
    addInterval(rows, start, end, newNodes);

    for (DsmSelection<N> s : mySelection) {
      if (s.type == DsmSelection.Type.ROW &&
              ContainerUtil.intersects(s.node1, newNodes)) {
        start = Math.min(start, s.start1);
        end = Math.max(end, s.end1);
      }
    }

    addInterval(rows, start, end, newNodes);

    // Nothing is added if every node is already selected. expandSelection still notifies listeners
    // in that case.
    if (mySelectedNodes.containsAll(newNodes)) {
      //no changes
      return;
    }

    _addSelection(DsmSelection.createRowSelection(newNodes, start, end));
  }

  public void addSelectionModelListener(DsmSelectionModelListener<N> listener) {
    myListeners.add(listener);
  }

  private void fireSelectionChanged() {
    for (Iterator<DsmSelectionModelListener<N>> iterator = myListeners.iterator(); iterator.hasNext();) {
      DsmSelectionModelListener<N> listener = iterator.next();
      listener.selectionChanged(this);
    }
  }

  public void clear() {
    mySelection.clear();
    mySelectedNodes.clear();
    myLead = null;
    fireSelectionChanged();
  }

}
