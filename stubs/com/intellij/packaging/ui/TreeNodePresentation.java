// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.TreeNodePresentation.
package com.intellij.packaging.ui;

public class TreeNodePresentation {
}
