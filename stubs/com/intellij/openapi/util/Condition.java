// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Condition.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
  Condition TRUE = new Condition() {
    public boolean value(Object o) {
      return true;
    }
  };

  Condition FALSE = new Condition() {
    public boolean value(Object o) {
      return false;
    }
  };
}
