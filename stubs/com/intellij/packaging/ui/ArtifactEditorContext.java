// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactEditorContext.
package com.intellij.packaging.ui;

public interface ArtifactEditorContext {
}
