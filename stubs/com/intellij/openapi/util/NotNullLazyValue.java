// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.NotNullLazyValue.
package com.intellij.openapi.util;

public abstract class NotNullLazyValue<T> {
  private T myValue;
  protected abstract T compute();
  public T getValue() { T result = myValue; if (result == null) { result = compute(); myValue = result; } return result; }
}
