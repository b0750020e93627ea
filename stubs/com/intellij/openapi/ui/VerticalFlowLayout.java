// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.VerticalFlowLayout.
package com.intellij.openapi.ui;

public class VerticalFlowLayout {
}
