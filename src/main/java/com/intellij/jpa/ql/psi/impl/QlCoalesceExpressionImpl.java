/*
 * Node for a coalesce call that holds a variable number of argument expressions and routes
 * QlVisitor instances to their dedicated callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCoalesceExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlCoalesceExpressionImpl extends QlExpressionImpl implements QlCoalesceExpression {
  public QlCoalesceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Every direct expression argument in source order. The list is empty rather than null when no
    // arguments parsed, and it is recomputed each call.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-QlVisitor visitors fall back to the generic handling.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitCoalesceExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
