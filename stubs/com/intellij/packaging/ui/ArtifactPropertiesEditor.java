// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactPropertiesEditor.
package com.intellij.packaging.ui;

public interface ArtifactPropertiesEditor {
}
