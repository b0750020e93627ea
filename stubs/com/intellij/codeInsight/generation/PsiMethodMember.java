// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.PsiMethodMember.
package com.intellij.codeInsight.generation;

public class PsiMethodMember implements ClassMember {
  private final com.intellij.psi.PsiMethod myMethod;

  public PsiMethodMember(com.intellij.psi.PsiMethod method) {
    myMethod = method;
  }

  public com.intellij.psi.PsiMethod getElement() {
    return myMethod;
  }
}
