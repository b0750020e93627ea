// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleRootEvent.
package com.intellij.openapi.roots;

public interface ModuleRootEvent {
}
