// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase.
package com.intellij.ide.util.frameworkSupport;

public interface FrameworkSupportProviderBase {
  /** Adds the framework of the version to the module. */
  void addSupport(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ModifiableRootModel rootModel, FrameworkVersion version, com.intellij.openapi.roots.libraries.Library library);
}
