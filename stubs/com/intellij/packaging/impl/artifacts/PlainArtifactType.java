// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.PlainArtifactType.
package com.intellij.packaging.impl.artifacts;

public interface PlainArtifactType {
}
