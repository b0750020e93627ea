// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactProperties.
package com.intellij.packaging.artifacts;

public class ArtifactProperties<T> {
}
