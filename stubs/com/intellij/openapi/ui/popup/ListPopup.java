// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.ListPopup.
package com.intellij.openapi.ui.popup;

public interface ListPopup {
}
