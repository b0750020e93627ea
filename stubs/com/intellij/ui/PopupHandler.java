// Stand-in for the host IDE (not rebuilt): com.intellij.ui.PopupHandler.
package com.intellij.ui;

public interface PopupHandler {
}
