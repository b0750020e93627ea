// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerPaths.
package com.intellij.openapi.compiler;

public class CompilerPaths {
  public static com.intellij.openapi.vfs.VirtualFile getModuleOutputDirectory(com.intellij.openapi.module.Module module, boolean forTests) {
    // Always null here, unlike IntelliJ.
    return null;
  }
  /** The folder under the system directory where the project's generated data goes. */
  public static java.io.File getGeneratedDataDirectory(com.intellij.openapi.project.Project project) {
    return new java.io.File(com.intellij.openapi.application.PathManager.getSystemPath(), "compiler" + java.io.File.separator + project.getName() + java.io.File.separator + ".generated");
  }
}
