// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.MultiRef.
package com.intellij.database.model;

public interface MultiRef<T> {
  Iterable<T> resolveObjects();
}
