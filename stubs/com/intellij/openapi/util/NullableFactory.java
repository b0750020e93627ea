// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.NullableFactory.
package com.intellij.openapi.util;

public abstract class NullableFactory<T> implements Factory<T> {
  public abstract T create();
}
