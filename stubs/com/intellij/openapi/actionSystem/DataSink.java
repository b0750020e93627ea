// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataSink.
package com.intellij.openapi.actionSystem;

public interface DataSink {
  <T> void put(DataKey<T> key, T data);
}
