// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.options.ExcludedEntriesConfiguration.
package com.intellij.openapi.compiler.options;

public interface ExcludedEntriesConfiguration {
  default boolean isExcluded(com.intellij.openapi.vfs.VirtualFile p0) { return false; }
}
