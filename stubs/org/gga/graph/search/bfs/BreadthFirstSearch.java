// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.search.bfs;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.ArrayDeque;

public final class BreadthFirstSearch {
  private BreadthFirstSearch() {
  }

  /** Visits the vertices reachable from src, reporting each tree edge (src first, as src -> src). */
  public static void breadthFirstSearch(Graph g, ParentRecorder recorder, int src) {
    boolean[] seen = new boolean[g.V()];
    ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
    seen[src] = true;
    recorder.treeEdge(src, src);
    queue.add(src);
    while (!queue.isEmpty()) {
      int v = queue.poll();
      for (Edge e : g.edges(v)) {
        if (seen[e.w()]) continue;
        seen[e.w()] = true;
        recorder.treeEdge(v, e.w());
        queue.add(e.w());
      }
    }
  }
}
