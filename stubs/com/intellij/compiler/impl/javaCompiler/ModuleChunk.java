// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.ModuleChunk.
package com.intellij.compiler.impl.javaCompiler;

public interface ModuleChunk {
  int ALL_SOURCES = 0;
  int SOURCES = 1;
  int TEST_SOURCES = 2;

  com.intellij.openapi.module.Module[] getModules();

  com.intellij.openapi.projectRoots.Sdk getJdk();

  int getSourcesFilter();

  java.util.List<com.intellij.openapi.vfs.VirtualFile> getFilesToCompile();
}
