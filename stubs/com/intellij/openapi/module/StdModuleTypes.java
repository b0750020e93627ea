// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.StdModuleTypes.
package com.intellij.openapi.module;

public interface StdModuleTypes {
  ModuleType JAVA = new JavaModuleType() { };
}
