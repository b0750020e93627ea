// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompileContext.
package com.intellij.openapi.compiler;

public interface CompileContext {
  com.intellij.openapi.project.Project getProject();
  default boolean isRebuild() { return false; }
  com.intellij.openapi.progress.ProgressIndicator getProgressIndicator();
  com.intellij.openapi.compiler.CompileScope getCompileScope();
  com.intellij.openapi.compiler.CompileScope getProjectCompileScope();
  /**
   * Drops the message, unlike IntelliJ.
   */
  default void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) { }
  default com.intellij.openapi.module.Module getModuleByFile(com.intellij.openapi.vfs.VirtualFile file) { return null; }
}
