/*
 * Models an inter-type annotation whose target is a type pattern. It extends the shared inter-type
 * annotation base. It answers a single target class only when the pattern is a simple name that
 * resolves to one.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.aop.psi.AopReferenceExpression;
import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.aop.psi.PsiPointcutReferenceExpression;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiInterTypeTypeAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class PsiInterTypeTypeAnnotationImpl extends PsiInterTypeAnnotationBase implements PsiInterTypeTypeAnnotation {
  public PsiInterTypeTypeAnnotationImpl(@NotNull final ASTNode node) {
    super(node);
  }

  /**
   * A class is returned only for a plain reference expression that resolves to a class. Any other
   * expression form, an unresolved name or a non-class target yields null.
   */
  public PsiClass getSingleType() {
    final PsiPointcutExpression pcExpr = getPointcutExpression();
    if (pcExpr instanceof PsiPointcutReferenceExpression) {
      final AopReferenceExpression refExpr = ((PsiPointcutReferenceExpression) pcExpr).getReferenceExpression();
      if (refExpr != null) {
        final PsiElement element = refExpr.resolve();
        if (element instanceof PsiClass) return (PsiClass) element;
      }
    }
    return null;
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor) visitor).visitInterTypeTypeAnnotation(this);
    } else {
      // Unlike the method and reference elements, non-AspectJ visitors are not shown this element
      // itself; they go straight to its children.
      super.acceptChildren(visitor);
    }
  }

  public String toString() {
    return "PsiInterTypeTypeAnnotation";
  }
}
