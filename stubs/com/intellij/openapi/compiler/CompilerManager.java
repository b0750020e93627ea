// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerManager.
package com.intellij.openapi.compiler;

public abstract class CompilerManager {
  public static CompilerManager getInstance(com.intellij.openapi.project.Project project) {
    return new CompilerManager() {
    };
  }
  /** Nothing has been compiled: no output has a source. */
  public OutputToSourceMapping getJavaCompilerOutputMapping() {
    return new OutputToSourceMapping() {
      public String getSourcePath(String outputPath) {
        return null;
      }
    };
  }
  /** The stand-in host has nothing to compile: a make finishes at once, without errors. */
  public void make(CompileScope scope, CompilerFilter filter, CompileStatusNotification callback) {
    if (callback != null) callback.finished(false, 0, 0, null);
  }
  public boolean isCompilationActive() {
    return false;
  }
  public void make(CompileScope scope, CompileStatusNotification callback) {
    make(scope, null, callback);
  }
}
