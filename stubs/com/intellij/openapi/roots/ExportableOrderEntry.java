// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ExportableOrderEntry.
package com.intellij.openapi.roots;

public interface ExportableOrderEntry extends OrderEntry {
  /**
   * Ignored here: getScope stays COMPILE.
   */
  default void setScope(com.intellij.openapi.roots.DependencyScope p0) { }
  default DependencyScope getScope() { return DependencyScope.COMPILE; }
}
