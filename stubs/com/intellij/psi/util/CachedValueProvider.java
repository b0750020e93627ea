// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CachedValueProvider.
package com.intellij.psi.util;

public interface CachedValueProvider<T> {
  Result<T> compute();

  class Result<T> {
    private final T myValue;
    private final Object[] myDependencyItems;

    public Result(T value, Object... dependencyItems) {
      myValue = value;
      myDependencyItems = dependencyItems;
    }

    public static <T> Result<T> createSingleDependency(T value, Object dependency) { return create(value, dependency); }
    public static <T> Result<T> create(T value, Object... dependencies) {
      return new Result<T>(value, dependencies);
    }

    public T getValue() { return myValue; }

    public Object[] getDependencyItems() { return myDependencyItems; }
  }
}
