// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.TextFieldWithBrowseButton.
package com.intellij.openapi.ui;

public class TextFieldWithBrowseButton {
}
