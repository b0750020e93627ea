// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;
import org.gga.graph.util.Pair;

/**
 * The part of a graph on the vertices that pass a filter.
 */
public final class Subgraph {
  private Subgraph() {
  }

  /**
   * Keeps the vertices passing nodeFilter and the edges between them whose data passes edgeFilter (null: all). The second
   * of the result maps each new vertex to its vertex in the given graph.
   */
  public static <N, E> Pair<DataGraph<N, E>, int[]> subgraph(DataGraph<N, E> graph, BooleanFunction<N> nodeFilter,
                                                             BooleanFunction<E> edgeFilter,
                                                             DataGraph.Implementation implementation) {
    int count = 0;
    int[] kept = new int[graph.V()];
    for (int v = 0; v < graph.V(); v++) {
      if (nodeFilter.fun(graph.getNode(v))) kept[count++] = v;
    }
    int[] map = new int[count];
    System.arraycopy(kept, 0, map, 0, count);
    DataGraph<N, E> result = new DataGraphImpl<N, E>(count, true, implementation);
    for (int i = 0; i < count; i++) result.setNode(i, graph.getNode(map[i]));
    Graph g = graph.getIntGraph();
    for (int v : map) {
      for (Edge e : g.edges(v)) {
        E data = graph.getEdgeData(e);
        if (edgeFilter != null && !edgeFilter.fun(data)) continue;
        result.insert(graph.getNode(v), graph.getNode(e.w()), data);  // dropped when w is not kept
      }
    }
    return new Pair<DataGraph<N, E>, int[]>(result, map);
  }
}
