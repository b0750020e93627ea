/*
 * Dispatches EL element visits up a chain so subclasses can override at any level.
 */
package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElementVisitor;

/**
 * A visitor of EL elements; each visit method falls back to visitElement.
 */
public abstract class ELElementVisitor extends PsiElementVisitor {
  public void visitELExpressionHolder(ELExpressionHolder holder) {
    visitElement(holder);
  }

  public void visitELExpression(ELExpression expression) {
    visitElement(expression);
  }

  /**
   * Literals, method calls and variables pass through visitELExpression, so overriding it alone
   * covers all three.
   */
  public void visitELLiteralExpression(ELLiteralExpression expression) {
    visitELExpression(expression);
  }

  public void visitELMethodCallExpression(ELMethodCallExpression expression) {
    visitELExpression(expression);
  }

  public void visitELVariableExpression(ELVariable variable) {
    visitELExpression(variable);
  }
}
