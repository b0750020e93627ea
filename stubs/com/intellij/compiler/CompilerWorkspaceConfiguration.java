// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.CompilerWorkspaceConfiguration.
package com.intellij.compiler;

/**
 * The project's compiler workspace options.
 */
public class CompilerWorkspaceConfiguration {
  public boolean COMPILE_IN_BACKGROUND = false;

  public static CompilerWorkspaceConfiguration getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, CompilerWorkspaceConfiguration.class);
  }
}
