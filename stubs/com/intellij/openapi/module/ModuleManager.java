// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleManager.
package com.intellij.openapi.module;

public abstract class ModuleManager {
  /** The project's modules: none (the host's project model is not rebuilt). */
  public static ModuleManager getInstance(com.intellij.openapi.project.Project project) {
    return new ModuleManager() {
    };
  }
  public Module[] getModules() {
    return new Module[0];
  }
  public String[] getModuleGroupPath(Module module) {
    return null;
  }
}
