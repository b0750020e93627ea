// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleType.
package com.intellij.openapi.module;

public interface ModuleType {
}
