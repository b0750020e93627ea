// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Graph over the vertices 0..V()-1, at most one edge per ordered pair. An undirected graph keeps each edge in both directions.
 */
public class Graph {
  private final List<Map<Integer, Edge>> myAdj = new ArrayList<Map<Integer, Edge>>();
  private final boolean myDirected;
  private int myE;

  public Graph(int v, boolean directed) {
    myDirected = directed;
    for (int i = 0; i < v; i++) myAdj.add(new LinkedHashMap<Integer, Edge>());
  }

  public int V() {
    return myAdj.size();
  }

  /** Number of edges made so far (a reverse pair of an undirected graph counts as two). */
  public int E() {
    return myE;
  }

  /** Returns the edge v -> w, making it when it is not there yet. */
  public Edge insert(int v, int w) {
    Edge e = myAdj.get(v).get(w);
    if (e == null) {
      e = new Edge(v, w, myE++);
      myAdj.get(v).put(w, e);
      if (!myDirected && v != w) myAdj.get(w).put(v, new Edge(w, v, myE++));
    }
    return e;
  }

  public Edge edge(int v, int w) {
    return myAdj.get(v).get(w);
  }

  /** The edges leaving v, in the order they were made. */
  public Collection<Edge> edges(int v) {
    return myAdj.get(v).values();
  }
}
