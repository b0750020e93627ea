// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Computable.
package com.intellij.openapi.util;

public abstract class Computable<T> {
  public abstract T compute();
}
