// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.CompilerConfiguration.
package com.intellij.compiler;

public abstract class CompilerConfiguration {
  /** The stand-in host keeps one configuration, as an empty project has it. */
  public static CompilerConfiguration getInstance(com.intellij.openapi.project.Project project) {
    return CompilerConfigurationImpl.INSTANCE;
  }

  public abstract boolean isExcludedFromCompilation(com.intellij.openapi.vfs.VirtualFile file);
}
