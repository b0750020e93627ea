// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.CompilerModuleExtension.
package com.intellij.openapi.roots;

public interface CompilerModuleExtension {
  static com.intellij.openapi.roots.CompilerModuleExtension getInstance(com.intellij.openapi.module.Module p0) { return com.intellij.openapi.components.impl.EmptyServices.create(CompilerModuleExtension.class); }
  /**
   * Always null here; the IDE gives the module's output folder when one is set.
   */
  default com.intellij.openapi.vfs.VirtualFile getCompilerOutputPath() { return null; }
}
