// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactEditorEx.
package com.intellij.openapi.roots.ui.configuration.artifacts;

public interface ArtifactEditorEx {
  default void rebuildTries() { }
}
