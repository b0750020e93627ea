// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.ui.JSEditorTextField.
package com.intellij.lang.javascript.refactoring.ui;

public class JSEditorTextField {
}
