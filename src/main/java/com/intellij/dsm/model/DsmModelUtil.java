package com.intellij.dsm.model;

public class DsmModelUtil {
  private DsmModelUtil() {
  }

  /** Sets map[leaf index] = value for every leaf in the subtree of node. */
  public static <T> void fillLeafMap(DsmTreeStructure.TreeNode<T> node, int value, int[] map) {
    // map must have room for every leaf index in the subtree, i.e. the model's size.
    if (node.isLeaf()) {
      map[node.getLeafIndex()] = value;
      return;
    }
    for (DsmTreeStructure.TreeNode<T> child : node.getChildren()) {
      fillLeafMap(child, value, map);
    }
  }
}
