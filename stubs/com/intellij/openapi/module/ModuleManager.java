// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleManager.
package com.intellij.openapi.module;

public interface ModuleManager {
}
