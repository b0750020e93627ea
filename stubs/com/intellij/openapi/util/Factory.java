// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Factory.
package com.intellij.openapi.util;

public interface Factory<T> {
  T create();
}
