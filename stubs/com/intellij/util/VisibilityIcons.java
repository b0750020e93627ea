// Stand-in for the host IDE (not rebuilt): com.intellij.util.VisibilityIcons.
package com.intellij.util;

public class VisibilityIcons {
  /** The stand-in host has no visibility icons: a blank placeholder goes in the second layer. */
  public static void setVisibilityIcon(com.intellij.psi.PsiModifierList modifierList, com.intellij.ui.RowIcon baseIcon) {
    baseIcon.setIcon(com.intellij.openapi.util.IconLoader.getIcon("visibility"), 1);
  }
}
