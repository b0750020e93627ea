// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.TemplateGenerationInfo.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiMethod;

/** A generated method with a live template over one of its elements (e.g. its type), edited after insertion. */
public abstract class TemplateGenerationInfo implements GenerationInfo {
  private final PsiMethod myMethod;
  private final com.intellij.codeInsight.template.Expression myExpression;

  public TemplateGenerationInfo(PsiMethod method, com.intellij.codeInsight.template.Expression expression) {
    myMethod = method;
    myExpression = expression;
  }

  public PsiMethod getPsiMember() {
    return myMethod;
  }

  public com.intellij.codeInsight.template.Expression getExpression() {
    return myExpression;
  }

  /** The element of the method the template edits. */
  protected abstract com.intellij.psi.PsiElement getTemplateElement(PsiMethod method);
}
