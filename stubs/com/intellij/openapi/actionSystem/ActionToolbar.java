// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionToolbar.
package com.intellij.openapi.actionSystem;

public interface ActionToolbar {
  default javax.swing.JComponent getComponent() { return null; }
  default void setTargetComponent(javax.swing.JComponent component) { }
}
