// Stand-in for the host IDE (not rebuilt): com.intellij.util.ArrayConsumer.
package com.intellij.util;

public abstract class ArrayConsumer<T> {
  public abstract void consume(T[] t);
}
