// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.PopupChooserBuilder.
package com.intellij.openapi.ui.popup;

public class PopupChooserBuilder {
}
