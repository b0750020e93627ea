// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerPaths.
package com.intellij.openapi.compiler;

public class CompilerPaths {
  public static com.intellij.openapi.vfs.VirtualFile getModuleOutputDirectory(com.intellij.openapi.module.Module module, boolean forTests) {
    return null;
  }
}
