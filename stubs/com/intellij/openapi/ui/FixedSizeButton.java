// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.FixedSizeButton.
package com.intellij.openapi.ui;

public class FixedSizeButton {
}
