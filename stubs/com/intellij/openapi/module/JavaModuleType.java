// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.JavaModuleType.
package com.intellij.openapi.module;

public interface JavaModuleType extends ModuleType {
}
