// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.compiler.ArtifactsCompiler.
package com.intellij.packaging.impl.compiler;

public interface ArtifactsCompiler {
  static java.util.Set<com.intellij.packaging.artifacts.Artifact> getChangedArtifacts(com.intellij.openapi.compiler.CompileContext p0) { return null; }
  static java.util.Set<java.lang.String> getWrittenPaths(com.intellij.openapi.compiler.CompileContext p0) { return null; }
}
