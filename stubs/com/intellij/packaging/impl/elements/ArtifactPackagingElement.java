// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ArtifactPackagingElement.
package com.intellij.packaging.impl.elements;

public interface ArtifactPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  default com.intellij.packaging.artifacts.Artifact findArtifact(com.intellij.packaging.elements.PackagingElementResolvingContext p0) { return null; }
}
