/*
 * PSI node for an indices expression that exposes its first expression child as the operand and
 * sends visitors to the indices callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlIndicesExpressionImpl extends QlExpressionImpl implements QlIndicesExpression {
  public QlIndicesExpressionImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public QlExpression getExpression() {
    // Returns null when no expression child exists, and because nothing is cached, each call
    // searches the children again.
    return findChildByClass(QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitIndicesExpression(this);
    else super.accept(visitor);
  }
}
