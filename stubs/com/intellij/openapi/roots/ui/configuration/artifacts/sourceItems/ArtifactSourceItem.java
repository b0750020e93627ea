// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.ArtifactSourceItem.
package com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems;

public interface ArtifactSourceItem {
  default com.intellij.packaging.artifacts.Artifact getArtifact() { return null; }
}
