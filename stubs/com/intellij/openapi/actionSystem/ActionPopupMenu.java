// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionPopupMenu.
package com.intellij.openapi.actionSystem;

public interface ActionPopupMenu {
  javax.swing.JPopupMenu getComponent();
}
