// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ModifiableArtifact.
package com.intellij.packaging.artifacts;

public interface ModifiableArtifact extends Artifact {
  default com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement() { return null; }
}
