// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.PsiFieldTreeElement.
package com.intellij.ide.structureView.impl.java;

public class PsiFieldTreeElement extends JavaClassTreeElementBase<com.intellij.psi.PsiField> {
  public PsiFieldTreeElement(com.intellij.psi.PsiField field, boolean isInherited) {
    super(isInherited, field);
  }
}
