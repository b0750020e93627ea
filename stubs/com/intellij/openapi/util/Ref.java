// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Ref.
package com.intellij.openapi.util;

public class Ref<T> {
  private T myValue;
  public Ref() {
  }
  public Ref(T value) {
    myValue = value;
  }
  public T get() {
    return myValue;
  }
  public void set(T value) {
    myValue = value;
  }
  public boolean isNull() {
    return myValue == null;
  }
  public static <T> Ref<T> create(T value) {
    return new Ref<T>(value);
  }
}
