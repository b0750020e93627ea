/*
 * PSI node for an in expression that exposes all of its expression operands as an ordered list and
 * sends visitors to the in-expression callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlInExpressionImpl extends QlExpressionImpl implements QlInExpression {
  public QlInExpressionImpl(final ASTNode node) {
    super(node);
  }

  @NotNull
  public List<QlExpression> getExpressionList() {
    // Collects only direct expression children, in source order, and gives an empty list rather
    // than null when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInExpression(this);
    else super.accept(visitor);
  }
}
