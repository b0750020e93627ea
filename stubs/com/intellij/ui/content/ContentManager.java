// Stand-in for the host IDE (not rebuilt): com.intellij.ui.content.ContentManager.
package com.intellij.ui.content;

public interface ContentManager {
  void addDataProvider(com.intellij.openapi.actionSystem.DataProvider provider);
  /**
   * Removes nothing and gives false here; the real manager removes the content.
   */
  default boolean removeContent(Content content, boolean dispose) { return false; }
}
