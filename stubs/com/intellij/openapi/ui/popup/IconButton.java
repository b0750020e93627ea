// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.IconButton.
package com.intellij.openapi.ui.popup;

public class IconButton {
}
