// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.JarArtifactType.
package com.intellij.packaging.impl.artifacts;

public interface JarArtifactType {
}
