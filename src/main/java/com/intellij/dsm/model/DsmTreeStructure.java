package com.intellij.dsm.model;

import com.intellij.openapi.util.Pair;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree of rows of a dependency matrix: leaves hold the graph's nodes, inner nodes group them.
 */
public interface DsmTreeStructure<T> {
  TreeNode<T> getRootNode();

  /**
   * Listeners hear before and after the tree is rebuilt, so views can drop the nodes they hold.
   */
  void addTreeStructureListener(TreeStructureListener listener);

  /** The same kind of structure over another graph. */
  @NotNull
  DsmTreeStructure<T> createNewStructure(DataGraph<T, Integer> dataGraph);

  interface TreeNode<T> {
    @Nullable
    TreeNode<T> getParent();

    TreeNode<T>[] getChildren();

    boolean isLeaf();

    /** The graph node of a leaf. */
    T getLeafData();

    /** The vertex of a leaf in the model's graph. */
    int getLeafIndex();

    String getShortName();

    String getFullName();

    /** Runs of children that form dependency cycles, as (first, last) child indices. */
    Pair<Integer, Integer>[] getCycles();

    /** Expanded together with its parent. */
    boolean isAutoExpand();

    @Nullable
    Icon getIcon();
  }

  interface TreeStructureListener {
    /**
     * Called while the old tree is still in place.
     */
    void beforeTreeStructureChanged();

    /**
     * Called once the new structure is set; nodes of the old tree are stale from here on.
     */
    void afterTreeStructureChanged();
  }
}
