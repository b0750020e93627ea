// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.JBPopup.
package com.intellij.openapi.ui.popup;

/** A popup; the stand-in host shows none. */
public interface JBPopup {
  default void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) { }
  default void showCenteredInCurrentWindow(com.intellij.openapi.project.Project project) { }
  default void showUnderneathOf(java.awt.Component component) { }
  default void cancel() { }
}
