// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerManager.
package com.intellij.openapi.compiler;

/** An interface in the stand-in so the launcher can hand one to components' constructors. */
public interface CompilerManager {
  static CompilerManager getInstance(com.intellij.openapi.project.Project project) {
    return new CompilerManager() {
    };
  }
  /** Nothing has been compiled: no output has a source. */
  default OutputToSourceMapping getJavaCompilerOutputMapping() {
    return new OutputToSourceMapping() {
      public String getSourcePath(String outputPath) {
        return null;
      }
    };
  }
  /** The stand-in host has nothing to compile: a make finishes at once, without errors. */
  default void make(CompileScope scope, CompilerFilter filter, CompileStatusNotification callback) {
    // The callback's context is null, unlike IntelliJ.
    if (callback != null) callback.finished(false, 0, 0, null);
  }
  default boolean isCompilationActive() {
    return false;
  }
  default void make(CompileScope scope, CompileStatusNotification callback) {
    make(scope, null, callback);
  }
}
