// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.ModuleSourceItemGroup.
package com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems;

public interface ModuleSourceItemGroup {
  default com.intellij.openapi.module.Module getModule() { return null; }
}
