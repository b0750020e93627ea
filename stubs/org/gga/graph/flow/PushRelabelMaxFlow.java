// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.flow;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.ArrayDeque;

/**
 * Maximum flow by push-relabel (FIFO order of active vertices).
 */
public final class PushRelabelMaxFlow {
  private PushRelabelMaxFlow() {
  }

  /**
   * Value of the maximum flow from s to t in g, capacity[e.getIndex()] being the capacity of edge e; rg is the reverse
   * of g (w -> v for each edge v -> w), through which the edges entering a vertex are found.
   */
  public static int maxFlow(Graph g, Graph rg, int[] capacity, int s, int t) {
    int n = g.V();
    int[] height = new int[n];
    int[] excess = new int[n];
    int[] flow = new int[g.E()];
    ArrayDeque<Integer> active = new ArrayDeque<Integer>();
    height[s] = n;
    for (Edge e : g.edges(s)) {
      int c = capacity[e.getIndex()];
      flow[e.getIndex()] += c;
      excess[e.w()] += c;
      excess[s] -= c;
      if (e.w() != t && e.w() != s && c > 0 && excess[e.w()] == c) active.add(e.w());
    }
    while (!active.isEmpty()) {
      int v = active.poll();
      while (excess[v] > 0) {
        int minHeight = Integer.MAX_VALUE;
        boolean pushed = false;
        for (Edge e : g.edges(v)) {             // forward residual arcs v -> w
          int w = e.w();
          int r = capacity[e.getIndex()] - flow[e.getIndex()];
          if (r <= 0 || excess[v] == 0) continue;
          if (height[v] == height[w] + 1) {
            int d = Math.min(excess[v], r);
            flow[e.getIndex()] += d;
            pushed = true;
            push(v, w, d, excess, active, s, t);
          }
          else minHeight = Math.min(minHeight, height[w]);
        }
        for (Edge re : rg.edges(v)) {           // backward residual arcs: cancel flow on u -> v
          int u = re.w();
          Edge e = g.edge(u, v);
          if (e == null || flow[e.getIndex()] <= 0 || excess[v] == 0) continue;
          if (height[v] == height[u] + 1) {
            int d = Math.min(excess[v], flow[e.getIndex()]);
            flow[e.getIndex()] -= d;
            pushed = true;
            push(v, u, d, excess, active, s, t);
          }
          else minHeight = Math.min(minHeight, height[u]);
        }
        if (excess[v] > 0 && !pushed) {
          if (minHeight == Integer.MAX_VALUE) break;
          height[v] = minHeight + 1;
        }
      }
    }
    return excess[t];
  }

  private static void push(int v, int w, int d, int[] excess, ArrayDeque<Integer> active, int s, int t) {
    excess[v] -= d;
    excess[w] += d;
    if (w != s && w != t && excess[w] == d) active.add(w);
  }
}
