// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.TypeSafeDataProvider.
package com.intellij.openapi.actionSystem;

public abstract class TypeSafeDataProvider {
  public abstract void calcData(DataKey key, DataSink sink);
}
