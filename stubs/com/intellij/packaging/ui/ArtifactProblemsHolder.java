// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactProblemsHolder.
package com.intellij.packaging.ui;

public interface ArtifactProblemsHolder {
}
