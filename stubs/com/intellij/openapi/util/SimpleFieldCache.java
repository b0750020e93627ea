// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.SimpleFieldCache.
package com.intellij.openapi.util;

public abstract class SimpleFieldCache<T, U> {
  protected abstract T compute(U owner);
  protected abstract T getValue(U owner);
  protected abstract void putValue(T value, U owner);
  public final T get(U owner) { T value = getValue(owner); if (value == null) { value = compute(owner); putValue(value, owner); } return value; }
}
