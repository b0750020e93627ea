// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactEditor.
package com.intellij.packaging.ui;

public interface ArtifactEditor {
}
