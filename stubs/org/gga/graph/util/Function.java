// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.util;

public abstract class Function<T, U> {
  public abstract U fun(T t);
}
