// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph.util;

public abstract class BooleanFunction<T> {
  public abstract boolean fun(T t);
}
