// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.ListPopup.
package com.intellij.openapi.ui.popup;

public interface ListPopup {

  /**
   * These show nothing here, unlike the IDE.
   */
  default void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) {}
  default void showUnderneathOf(java.awt.Component p0) { }
  default void show(com.intellij.ui.awt.RelativePoint point) { }
  default void showInBestPositionFor(com.intellij.openapi.actionSystem.DataContext dataContext) { }
}
