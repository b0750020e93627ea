// Stand-in for the host IDE (not rebuilt): com.intellij.util.Consumer.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
