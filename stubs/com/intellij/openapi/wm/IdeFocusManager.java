// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.IdeFocusManager.
package com.intellij.openapi.wm;

public interface IdeFocusManager {
  static com.intellij.openapi.wm.IdeFocusManager getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(IdeFocusManager.class); }
  default void requestFocus(com.intellij.ui.treeStructure.Tree p0, boolean p1) { }
}
