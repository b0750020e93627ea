// Stand-in for the host IDE (not rebuilt): com.intellij.util.ArrayFactory.
package com.intellij.util;

public interface ArrayFactory<T> {
  T[] create(int count);
}
