// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.ChangeUtil.
package com.intellij.psi.impl.source.tree;

/** Copies and moves of tree parts; the stand-in's tree is not writable and its nodes carry no extra data. */
public class ChangeUtil {
  public static void encodeInformation(TreeElement element) {
  }

  public static TreeElement decodeInformation(TreeElement element) {
    return element;
  }

  public static TreeElement copyToElement(com.intellij.psi.PsiElement original) {
    // IntelliJ copies; this stub throws.
    throw new UnsupportedOperationException("copyToElement");
  }
}
