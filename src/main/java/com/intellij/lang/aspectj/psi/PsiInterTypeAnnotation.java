package com.intellij.lang.aspectj.psi;

import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;

/**
 * A "declare @type/@method/@field/@constructor" of an aspect: an annotation added to the members a
 * pointcut expression matches.
 */
public interface PsiInterTypeAnnotation extends PsiElement {
  PsiAspect getAspect();

  /**
   * The pattern that selects the members receiving the annotation.
   */
  PsiPointcutExpression getPointcutExpression();

  /**
   * The annotation being added to them.
   */
  PsiAnnotation getAnnotation();
}
