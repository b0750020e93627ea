// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleRootListener.
package com.intellij.openapi.roots;

public abstract class ModuleRootListener {
}
