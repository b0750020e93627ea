// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.FilteringIterator.
package com.intellij.util.containers;

public interface FilteringIterator {
  static <T> com.intellij.openapi.util.Condition<T> instanceOf(final Class<?> aClass) {
    return new com.intellij.openapi.util.Condition<T>() {
      public boolean value(T t) {
        return aClass.isInstance(t);
      }
    };
  }
}
