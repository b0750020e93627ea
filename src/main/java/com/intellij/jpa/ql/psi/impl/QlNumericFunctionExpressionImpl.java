/*
 * Numeric function call node that lists its argument expressions and routes visitors. A QlVisitor
 * reaches visitNumericFunctionExpression; other visitors fall back to QlExpressionImpl's accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNumericFunctionExpressionImpl extends QlExpressionImpl implements QlNumericFunctionExpression {
  public QlNumericFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Direct children only, in tree order; a call written with no expression arguments returns an
    // empty list rather than null.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitNumericFunctionExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
