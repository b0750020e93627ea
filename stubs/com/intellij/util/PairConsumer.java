// Stand-in for the host IDE (not rebuilt): com.intellij.util.PairConsumer.
package com.intellij.util;

public interface PairConsumer<S, T> {
  void consume(S s, T t);
}
