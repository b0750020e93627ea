// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.compiler.ArtifactCompileScope.
package com.intellij.packaging.impl.compiler;

public interface ArtifactCompileScope {
}
