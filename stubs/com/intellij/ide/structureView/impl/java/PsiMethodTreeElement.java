// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.PsiMethodTreeElement.
package com.intellij.ide.structureView.impl.java;

public class PsiMethodTreeElement extends JavaClassTreeElementBase<com.intellij.psi.PsiMethod> {
  public PsiMethodTreeElement(com.intellij.psi.PsiMethod method, boolean isInherited) {
    // Shows only the name here, while the IDE also shows parameters and return type.
    super(isInherited, method);
  }
}
