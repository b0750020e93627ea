// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactType.
package com.intellij.packaging.artifacts;

public class ArtifactType {
}
