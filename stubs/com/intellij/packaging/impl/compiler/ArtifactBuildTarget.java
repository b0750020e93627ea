// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.compiler.ArtifactBuildTarget.
package com.intellij.packaging.impl.compiler;

public class ArtifactBuildTarget {
  public com.intellij.packaging.artifacts.Artifact getArtifact() { return null; }
}
