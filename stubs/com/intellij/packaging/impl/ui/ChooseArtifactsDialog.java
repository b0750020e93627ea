// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.ui.ChooseArtifactsDialog.
package com.intellij.packaging.impl.ui;

public class ChooseArtifactsDialog {
}
