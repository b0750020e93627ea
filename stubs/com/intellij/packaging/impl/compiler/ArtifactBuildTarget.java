// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.compiler.ArtifactBuildTarget.
package com.intellij.packaging.impl.compiler;

public class ArtifactBuildTarget {
  private final com.intellij.packaging.artifacts.Artifact myArtifact;

  public ArtifactBuildTarget() { this(null); }
  public ArtifactBuildTarget(com.intellij.packaging.artifacts.Artifact artifact) { myArtifact = artifact; }

  public com.intellij.packaging.artifacts.Artifact getArtifact() { return myArtifact; }
}
