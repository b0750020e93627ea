// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.compiler.ArtifactsCompiler.
package com.intellij.packaging.impl.compiler;

public interface ArtifactsCompiler {
}
