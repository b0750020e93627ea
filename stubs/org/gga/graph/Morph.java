// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;
import org.gga.graph.util.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps the vertices of a graph onto new nodes: the edges between vertices that map onto the same pair of nodes become one
 * edge whose data merges theirs (a pair within one node gives a loop).
 */
public final class Morph {
  private Morph() {
  }

  /** The new vertices are the distinct images, in the order of the first vertex mapped onto each. */
  public static <N, M, E> DataGraph<M, E> morph(DataGraph<N, E> graph, Function<N, M> f, Function<List<E>, E> merge) {
    Set<M> nodes = new LinkedHashSet<M>();
    for (int v = 0; v < graph.V(); v++) nodes.add(f.fun(graph.getNode(v)));
    @SuppressWarnings("unchecked") M[] array = (M[])nodes.toArray();
    return morph(graph, f, merge, null, array);
  }

  /** Vertices failing the filter (null: none) and their edges are left out; the new vertices are nodes, in that order. */
  public static <N, M, E> DataGraph<M, E> morph(DataGraph<N, E> graph, Function<N, M> f, Function<List<E>, E> merge,
                                                BooleanFunction<N> filter, M[] nodes) {
    DataGraphImpl<M, E> result = new DataGraphImpl<M, E>(nodes.length, true);
    for (int i = 0; i < nodes.length; i++) result.setNode(i, nodes[i]);
    Object[] images = new Object[graph.V()];
    for (int v = 0; v < graph.V(); v++) {
      N node = graph.getNode(v);
      if (filter == null || filter.fun(node)) images[v] = f.fun(node);
    }
    Map<Edge, List<E>> merged = new LinkedHashMap<Edge, List<E>>();
    Graph g = graph.getIntGraph();
    Graph r = result.getIntGraph();
    for (int v = 0; v < g.V(); v++) {
      if (images[v] == null) continue;
      for (Edge e : g.edges(v)) {
        if (images[e.w()] == null) continue;
        @SuppressWarnings("unchecked") int nv = result.getIndex((M)images[v]);
        @SuppressWarnings("unchecked") int nw = result.getIndex((M)images[e.w()]);
        Edge ne = r.insert(nv, nw);
        List<E> list = merged.get(ne);
        if (list == null) merged.put(ne, list = new ArrayList<E>());
        list.add(graph.getEdgeData(e));
      }
    }
    for (Map.Entry<Edge, List<E>> entry : merged.entrySet()) {
      Edge e = entry.getKey();
      result.insert(result.getNode(e.v()), result.getNode(e.w()), merge.fun(entry.getValue()));
    }
    return result;
  }
}
