// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.PathMacroManager.
package com.intellij.openapi.components;

public interface PathMacroManager {
}
