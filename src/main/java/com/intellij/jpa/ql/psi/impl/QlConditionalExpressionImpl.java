/*
 * PSI node for a conditional expression: it adds only visitor dispatch, and everything else comes
 * from QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConditionalExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlConditionalExpressionImpl extends QlExpressionImpl implements QlConditionalExpression {
  public QlConditionalExpressionImpl(ASTNode node) {super(node);}
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-QL visitors fall back to the superclass visit.
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitConditionalExpression(this);
    else super.accept(visitor);
  }
  
}
