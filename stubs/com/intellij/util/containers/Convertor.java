// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.Convertor.
package com.intellij.util.containers;

public abstract class Convertor<T, U> {
  public abstract U convert(T t);
}
