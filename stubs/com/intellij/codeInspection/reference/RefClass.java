// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefClass.
package com.intellij.codeInspection.reference;

public interface RefClass extends RefElement {
  com.intellij.psi.PsiClass getElement();
}
