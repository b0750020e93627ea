/*
 * PSI node for an is-null test that exposes one required operand expression and sends visitors to
 * the is-null callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIsNullExpressionImpl extends QlExpressionImpl implements QlIsNullExpression {
  public QlIsNullExpressionImpl(final ASTNode node) {
    super(node);
  }

  @NotNull
  public QlExpression getExpression() {
    // Takes the first expression child and fails rather than returning null when there is none, so
    // callers skip null checks.
    return findNotNullChildByClass(QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitIsNullExpression(this);
    else super.accept(visitor);
  }
}
