// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.OrderEntry.
package com.intellij.openapi.roots;

public interface OrderEntry {
  default com.intellij.openapi.module.Module getOwnerModule() { return null; }
  default String getPresentableName() { return ""; }
  default int compareTo(OrderEntry other) { return 0; }
  default boolean isValid() { return true; }
}
