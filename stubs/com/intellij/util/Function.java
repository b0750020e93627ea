// Stand-in for the host IDE (not rebuilt): com.intellij.util.Function.
package com.intellij.util;

public interface Function<T, U> {
  Function ID = new Function() {
    public Object fun(Object o) {
      return o;
    }
  };

  U fun(T t);
}
