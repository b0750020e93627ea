// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.ModulesProvider.
package com.intellij.openapi.roots.ui.configuration;

public interface ModulesProvider {
  com.intellij.openapi.module.Module[] getModules();

  com.intellij.openapi.module.Module getModule(String name);

  com.intellij.openapi.roots.ModuleRootModel getRootModel(com.intellij.openapi.module.Module module);
}
