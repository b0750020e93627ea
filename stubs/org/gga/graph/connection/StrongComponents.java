// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.connection;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Strong components (Tarjan). Components are numbered in the order they are completed, which is a reverse topological
 * order: an edge between two components always goes from the higher number to the lower one.
 */
public final class StrongComponents {
  private StrongComponents() {
  }

  /** Fills componentMap[v] with the component of v, pre[v] with its depth-first preorder number; returns the count. */
  public static int strongComponents(Graph g, int[] componentMap, int[] pre) {
    int n = g.V();
    Arrays.fill(pre, -1);
    int[] low = new int[n];
    int[] stack = new int[n];
    int[] calls = new int[n];
    boolean[] onStack = new boolean[n];
    @SuppressWarnings("unchecked") Iterator<Edge>[] edges = new Iterator[n];
    int count = 0, components = 0, sp = 0;
    for (int s = 0; s < n; s++) {
      if (pre[s] >= 0) continue;
      int cp = 0;
      int next = s;
      while (true) {
        if (next >= 0) {
          pre[next] = low[next] = count++;
          stack[sp++] = next;
          onStack[next] = true;
          edges[next] = g.edges(next).iterator();
          calls[cp++] = next;
          next = -1;
        }
        if (cp == 0) break;
        int v = calls[cp - 1];
        if (edges[v].hasNext()) {
          int w = edges[v].next().w();
          if (pre[w] < 0) next = w;
          else if (onStack[w]) low[v] = Math.min(low[v], pre[w]);
          continue;
        }
        cp--;
        if (low[v] == pre[v]) {
          int w;
          do {
            w = stack[--sp];
            onStack[w] = false;
            componentMap[w] = components;
          } while (w != v);
          components++;
        }
        if (cp > 0) low[calls[cp - 1]] = Math.min(low[calls[cp - 1]], low[v]);
      }
    }
    return components;
  }
}
