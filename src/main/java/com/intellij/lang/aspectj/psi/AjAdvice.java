/*
 * PSI view of an AspectJ advice, giving its aspect, advice kind and type element.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.aop.AopAdviceType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTypeElement;

public interface AjAdvice extends PsiElement {
  PsiAspect getAspect();

  AopAdviceType getAdviceType();

  PsiTypeElement getTypeElement();
}
