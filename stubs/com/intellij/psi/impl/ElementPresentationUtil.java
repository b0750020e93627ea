// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.ElementPresentationUtil.
package com.intellij.psi.impl;

public class ElementPresentationUtil {
  /** The layered icon with the element's visibility; the stand-in draws no visibility mark. */
  public static javax.swing.Icon addVisibilityIcon(com.intellij.psi.PsiModifierListOwner element, int flags, com.intellij.ui.RowIcon baseIcon) {
    return baseIcon;
  }
  /** The base icon, then room for the visibility icon. */
  public static com.intellij.ui.RowIcon createLayeredIcon(javax.swing.Icon baseIcon, com.intellij.psi.PsiModifierListOwner element, boolean isLocked) {
    final com.intellij.ui.RowIcon icon = new com.intellij.ui.RowIcon(2);
    icon.setIcon(baseIcon, 0);
    return icon;
  }
}
