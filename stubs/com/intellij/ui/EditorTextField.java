// Stand-in for the host IDE (not rebuilt): com.intellij.ui.EditorTextField.
package com.intellij.ui;

public class EditorTextField {
}
