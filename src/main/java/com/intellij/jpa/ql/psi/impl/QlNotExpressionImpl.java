/*
 * Negation node holding exactly one inner expression, read through getExpression. accept routes a
 * QlVisitor to visitNotExpression and defers the rest to QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNotExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNotExpressionImpl extends QlExpressionImpl implements QlNotExpression {
  public QlNotExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // Takes the first direct QlExpression child and relies on it being present for the NotNull
    // contract.
    final QlExpression result = findNotNullChildByClass(QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitNotExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
