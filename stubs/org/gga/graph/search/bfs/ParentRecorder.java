// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.search.bfs;

/**
 * Records the breadth-first search tree: parents[w] is the vertex w was reached from (the start is its own parent).
 */
public class ParentRecorder {
  private final int[] myParents;

  public ParentRecorder(int[] parents) {
    myParents = parents;
  }

  public void treeEdge(int v, int w) {
    myParents[w] = v;
  }
}
