// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.util;

public final class Pair<T, U> {
  public final T first;
  public final U second;

  public Pair(T first, U second) {
    this.first = first;
    this.second = second;
  }
}
