// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleOrderEntry.
package com.intellij.openapi.roots;

public interface ModuleOrderEntry extends ExportableOrderEntry {
  default com.intellij.openapi.module.Module getModule() { return null; }
}
