// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactTemplate.
package com.intellij.packaging.artifacts;

public class ArtifactTemplate {
}
