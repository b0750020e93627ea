// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleRootModel.
package com.intellij.openapi.roots;

public interface ModuleRootModel {
}
