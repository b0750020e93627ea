// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph;

/**
 * A directed edge v -> w of a {@link Graph}; the index numbers the edges of one graph from 0 (used to index capacities).
 */
public final class Edge {
  private final int myV;
  private final int myW;
  private final int myIndex;

  Edge(int v, int w, int index) {
    myV = v;
    myW = w;
    myIndex = index;
  }

  public int v() {
    return myV;
  }

  public int w() {
    return myW;
  }

  public int getIndex() {
    return myIndex;
  }
}
