// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamChief.
package com.intellij.jam;

import com.intellij.psi.PsiElement;

public interface JamChief extends JamElement {
  PsiElement getPsiElement();
}
