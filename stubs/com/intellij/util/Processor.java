// Stand-in for the host IDE (not rebuilt): com.intellij.util.Processor.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
