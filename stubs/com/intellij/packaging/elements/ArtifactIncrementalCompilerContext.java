// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.ArtifactIncrementalCompilerContext.
package com.intellij.packaging.elements;

public interface ArtifactIncrementalCompilerContext {
}
