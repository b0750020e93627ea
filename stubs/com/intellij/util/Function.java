// Stand-in for the host IDE (not rebuilt): com.intellij.util.Function.
package com.intellij.util;

public interface Function<T, U> {
  Function ID = new Function() {
    public Object fun(Object o) {
      return o;
    }
  };

  U fun(T t);
  /** Hands the value on as it is (cast to the result type). */
  class Self<P, R> implements Function<P, R> {
    @SuppressWarnings("unchecked")
    public R fun(P p) {
      return (R)p;
    }
  }
}
