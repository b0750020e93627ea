// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.impl;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.gga.graph.maps.DataGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataGraphImpl<N, E> implements DataGraph<N, E> {
  private final Graph myGraph;
  private final boolean myDirected;
  private final Object[] myNodes;
  private final Map<N, Integer> myIndices = new HashMap<N, Integer>();
  private final List<E> myEdgeData = new ArrayList<E>();

  public DataGraphImpl(int v, boolean directed) {
    myGraph = new Graph(v, directed);
    myDirected = directed;
    myNodes = new Object[v];
  }

  /**
   * The implementation argument is ignored in this stub, unlike the library, where it picks the
   * graph's storage.
   */
  public DataGraphImpl(int v, boolean directed, Implementation implementation) {
    this(v, directed);
  }

  public int V() {
    return myNodes.length;
  }

  @SuppressWarnings("unchecked")
  public N getNode(int v) {
    return (N)myNodes[v];
  }

  public int getIndex(N node) {
    Integer v = myIndices.get(node);
    return v == null ? -1 : v;
  }

  public void setNode(int v, N node) {
    myNodes[v] = node;
    myIndices.put(node, v);
  }

  public E edge(N from, N to) {
    int v = getIndex(from);
    int w = getIndex(to);
    if (v < 0 || w < 0) return null;
    Edge e = myGraph.edge(v, w);
    return e == null ? null : getEdgeData(e);
  }

  public E getEdgeData(Edge e) {
    return e.getIndex() < myEdgeData.size() ? myEdgeData.get(e.getIndex()) : null;
  }

  public void insert(N from, N to, E data) {
    int v = getIndex(from);
    int w = getIndex(to);
    if (v < 0 || w < 0) return;
    setData(myGraph.insert(v, w), data);
    if (!myDirected) setData(myGraph.edge(w, v), data);
  }

  private void setData(Edge e, E data) {
    while (myEdgeData.size() <= e.getIndex()) myEdgeData.add(null);
    myEdgeData.set(e.getIndex(), data);
  }

  public Graph getIntGraph() {
    return myGraph;
  }
}
