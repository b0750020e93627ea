// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactProblemQuickFix.
package com.intellij.packaging.ui;

public class ArtifactProblemQuickFix {
}
