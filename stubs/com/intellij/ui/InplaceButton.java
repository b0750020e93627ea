// Stand-in for the host IDE (not rebuilt): com.intellij.ui.InplaceButton.
package com.intellij.ui;

public class InplaceButton {
}
