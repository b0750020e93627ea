// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleServiceManager.
package com.intellij.openapi.module;

public interface ModuleServiceManager {
}
