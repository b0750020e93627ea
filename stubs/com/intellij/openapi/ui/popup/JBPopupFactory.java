// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.JBPopupFactory.
package com.intellij.openapi.ui.popup;

public interface JBPopupFactory {
}
