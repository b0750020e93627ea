// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Conditions.
package com.intellij.openapi.util;

public interface Conditions {
  static <T> Condition<T> alwaysTrue() {
    return new Condition<T>() {
      public boolean value(T t) {
        return true;
      }
    };
  }

  static <T> Condition<T> alwaysFalse() {
    return new Condition<T>() {
      public boolean value(T t) {
        return false;
      }
    };
  }

  static <T> Condition<T> not(final Condition<T> condition) {
    return new Condition<T>() {
      public boolean value(T t) {
        return !condition.value(t);
      }
    };
  }
}
