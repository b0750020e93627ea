/*
 * PSI node for an in-variable expression that wraps an optional reference expression child and
 * sends visitors to its own callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInVariableExpressionImpl extends QlExpressionImpl implements QlInVariableExpression {
  public QlInVariableExpressionImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // Yields the first direct reference expression child, or null if there is none, so every
    // caller has to handle the absent case.
    return findChildByClass(QlReferenceExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInVariableExpression(this);
    else super.accept(visitor);
  }
}
