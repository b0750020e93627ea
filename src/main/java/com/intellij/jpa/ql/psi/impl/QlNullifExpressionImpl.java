/*
 * Node for a nullif call exposing its argument expressions and dispatching visitors. accept sends
 * QlVisitor instances to visitNullifExpression and any other visitor to QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNullifExpressionImpl extends QlExpressionImpl implements QlNullifExpression {
  public QlNullifExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Gives the arguments in source order, first compared value at index 0; the list is not
    // checked for length, so callers must handle fewer than two entries.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitNullifExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
