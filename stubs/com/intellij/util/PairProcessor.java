// Stand-in for the host IDE (not rebuilt): com.intellij.util.PairProcessor.
package com.intellij.util;

public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
