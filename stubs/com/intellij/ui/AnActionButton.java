// Stand-in for the host IDE (not rebuilt): com.intellij.ui.AnActionButton.
package com.intellij.ui;

public class AnActionButton {
}
