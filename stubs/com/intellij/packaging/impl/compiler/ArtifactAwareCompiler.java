// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.compiler.ArtifactAwareCompiler.
package com.intellij.packaging.impl.compiler;

public interface ArtifactAwareCompiler {
  boolean shouldRun(java.util.Collection<? extends com.intellij.packaging.artifacts.Artifact> changedArtifacts);
}
