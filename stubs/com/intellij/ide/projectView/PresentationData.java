// Stand-in for the host IDE (not rebuilt): com.intellij.ide.projectView.PresentationData.
package com.intellij.ide.projectView;

public interface PresentationData {
  /**
   * Text and icons are dropped here, unlike the IDE's presentation.
   */
  default void addText(java.lang.String p0, com.intellij.ui.SimpleTextAttributes p1) { }
  default void setIcons(javax.swing.Icon p0) { }
}
