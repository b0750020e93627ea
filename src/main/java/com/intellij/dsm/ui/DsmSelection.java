/*
 * Holds one selection as a value object, made only through the two factories, which fix its type
 * and fill the fields it does not use.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

import java.util.Collections;
import java.util.Set;

/**
 * A selection in the matrix: rows (node1, row indices start1..end1), or a block of cells (rows node1 by columns node2).
 */
public class DsmSelection<N> {
  public enum Type { ROW, CELL }

  public final Type type;
  public final Set<DsmTreeStructure.TreeNode<N>> node1;
  public final Set<DsmTreeStructure.TreeNode<N>> node2;
  public final int start1;
  public final int end1;
  public final int start2;
  public final int end2;

  /**
   * Keeps the given sets as they are passed, so a later change to them shows through this
   * selection.
   */
  private DsmSelection(Type type, Set<DsmTreeStructure.TreeNode<N>> node1, Set<DsmTreeStructure.TreeNode<N>> node2,
                       int start1, int end1, int start2, int end2) {
    this.type = type;
    this.node1 = node1;
    this.node2 = node2;
    this.start1 = start1;
    this.end1 = end1;
    this.start2 = start2;
    this.end2 = end2;
  }

  public static <N> DsmSelection<N> createRowSelection(Set<DsmTreeStructure.TreeNode<N>> nodes, int start, int end) {
    // Example: a click on row 3 gives createRowSelection({node}, 3, 3), so start1 = end1 = 3,
    // start2 = end2 = -1 and node2 is empty.
    return new DsmSelection<N>(Type.ROW, nodes, Collections.<DsmTreeStructure.TreeNode<N>>emptySet(), start, end, -1, -1);
  }

  public static <N> DsmSelection<N> createCellSelection(Set<DsmTreeStructure.TreeNode<N>> nodes1,
                                                        Set<DsmTreeStructure.TreeNode<N>> nodes2,
                                                        int start1, int end1, int start2, int end2) {
    // The mouse handler passes one-element sets and equal bounds; a click at row 2, column 5 gives
    // 2, 2, 5, 5.
    return new DsmSelection<N>(Type.CELL, nodes1, nodes2, start1, end1, start2, end2);
  }
}
