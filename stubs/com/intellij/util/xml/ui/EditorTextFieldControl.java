// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.EditorTextFieldControl.
package com.intellij.util.xml.ui;

public class EditorTextFieldControl<T> {
}
