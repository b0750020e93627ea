// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.TreeTraversal.
package com.intellij.util.containers;

/**
 * Orders in which a tree is walked.
 */
public final class TreeTraversal {
  /**
   * These constants only carry a name here and cannot walk a tree, unlike IntelliJ's
   * TreeTraversal.
   */
  public static final TreeTraversal PRE_ORDER_DFS = new TreeTraversal("PRE_ORDER_DFS");
  public static final TreeTraversal LEAVES_DFS = new TreeTraversal("LEAVES_DFS");

  private final String myName;

  private TreeTraversal(String name) {
    myName = name;
  }

  public String toString() {
    return myName;
  }
}
