package com.intellij.dsm.model;

import java.awt.Color;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;

/**
 * A dependency graph (edge data = dependency weight) with the tree of rows it is shown in.
 */
public interface DsmModel<T> {
  DataGraph<T, Integer> getGraph();

  /**
   * The indices of its leaves are vertices of getGraph().
   */
  DsmTreeStructure<T> getTreeStructure();

  /** Number of nodes. */
  int getSize();

  /**
   * Null means no cell gets a colour of its own.
   */
  @Nullable
  Colorer getColorer();

  /** Colours the cell of a dependency; null leaves the table's own colour. */
  interface Colorer {
    @Nullable
    Color getColor(int from, int to);
  }
}
