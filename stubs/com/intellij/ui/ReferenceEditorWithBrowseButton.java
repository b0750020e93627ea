// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ReferenceEditorWithBrowseButton.
package com.intellij.ui;

public class ReferenceEditorWithBrowseButton {
}
