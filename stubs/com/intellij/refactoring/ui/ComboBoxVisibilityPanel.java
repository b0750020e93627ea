// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.ComboBoxVisibilityPanel.
package com.intellij.refactoring.ui;

public class ComboBoxVisibilityPanel {
}
