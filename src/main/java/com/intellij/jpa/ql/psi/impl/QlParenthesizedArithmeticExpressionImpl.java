/*
 * Parenthesized arithmetic node holding one inner expression, read through getExpression. accept
 * routes a QlVisitor to visitParenthesizedArithmeticExpression and other visitors to
 * QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlParenthesizedArithmeticExpressionImpl extends QlExpressionImpl implements QlParenthesizedArithmeticExpression {
  public QlParenthesizedArithmeticExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // The parentheses themselves are not QlExpression children, so the first matching child is the
    // enclosed expression, expected to exist.
    final QlExpression result = findNotNullChildByClass(QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitParenthesizedArithmeticExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
