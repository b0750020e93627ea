// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.BackendCompiler.
package com.intellij.compiler.impl.javaCompiler;

public interface BackendCompiler {
  String getId();

  String getPresentableName();

  com.intellij.openapi.options.Configurable createConfigurable();

  java.util.Set<com.intellij.openapi.fileTypes.FileType> getCompilableFileTypes();

  com.intellij.compiler.OutputParser createErrorParser(String outputDir, Process process);

  com.intellij.compiler.OutputParser createOutputParser(String outputDir);

  boolean checkCompiler(com.intellij.openapi.compiler.CompileScope scope);

  Process launchProcess(ModuleChunk chunk, String outputDir, com.intellij.openapi.compiler.CompileContext compileContext) throws java.io.IOException;

  void compileFinished();
}
