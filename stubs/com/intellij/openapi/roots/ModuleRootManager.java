// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleRootManager.
package com.intellij.openapi.roots;

public interface ModuleRootManager {
}
