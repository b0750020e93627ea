/*
 * PSI node that wraps one required reference expression child and sends visitors to the
 * key-value-expression callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlKeyValueExpressionImpl extends QlExpressionImpl implements QlKeyValueExpression {
  public QlKeyValueExpressionImpl(final ASTNode node) {
    super(node);
  }

  @NotNull
  public QlReferenceExpression getReferenceExpression() {
    // Returns only the first reference expression child and fails instead of returning null when
    // none exists, so callers need no null check.
    return findNotNullChildByClass(QlReferenceExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitKeyValueExpression(this);
    else super.accept(visitor);
  }
}
