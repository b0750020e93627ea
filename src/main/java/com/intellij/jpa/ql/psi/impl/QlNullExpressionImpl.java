/*
 * Null-literal node with no children to expose; it only routes a QlVisitor to visitNullExpression
 * and hands other visitors to QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNullExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNullExpressionImpl extends QlExpressionImpl implements QlNullExpression {
  public QlNullExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The only override, since the node carries no operands.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitNullExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
