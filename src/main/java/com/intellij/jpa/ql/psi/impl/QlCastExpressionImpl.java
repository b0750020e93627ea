/*
 * Node for a cast expression that exposes its direct expression children as a list and dispatches
 * to the cast-specific visitor callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlCastExpressionImpl extends QlExpressionImpl implements QlCastExpression {
  public QlCastExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Direct children in source order. The list may hold fewer entries than expected when the text
    // is incomplete, so index it with a size check.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors reach the generic expression handling.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitCastExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
