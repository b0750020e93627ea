// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.EmptyAction.
package com.intellij.openapi.actionSystem;

public class EmptyAction {
  /** Gives the action the keys of the keymap action with that id, in the component; the stand-in host has no keymap. */
  public static void setupAction(AnAction action, String id, javax.swing.JComponent component) {
  }
}
