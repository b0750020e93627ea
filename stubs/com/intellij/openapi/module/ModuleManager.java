// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleManager.
package com.intellij.openapi.module;

public abstract class ModuleManager {
  /** The project's module manager component; else the modules of an empty project: none (the host's project model is not rebuilt). */
  public static ModuleManager getInstance(com.intellij.openapi.project.Project project) {
    final ModuleManager manager = project == null ? null : project.getComponent(ModuleManager.class);
    return manager != null ? manager : new ModuleManager() {
    };
  }
  /**
   * Always empty here; the host gives the project's modules.
   */
  public Module[] getModules() {
    return new Module[0];
  }
  public String[] getModuleGroupPath(Module module) {
    return null;
  }
}
