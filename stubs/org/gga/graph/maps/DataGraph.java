// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.maps;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

/**
 * A {@link Graph} whose vertices carry nodes of type N and whose edges carry data of type E.
 */
public interface DataGraph<N, E> {
  enum Implementation { FULL, SPARSE }

  int V();

  N getNode(int v);

  /** Vertex of the node, -1 if it is not in the graph. */
  int getIndex(N node);

  void setNode(int v, N node);

  /** Data of the edge from -> to, null if there is none (or a node is not in the graph). */
  E edge(N from, N to);

  E getEdgeData(Edge e);

  /** Sets the data of the edge from -> to; an edge with a node that is not in the graph is dropped. */
  void insert(N from, N to, E data);

  Graph getIntGraph();
}
