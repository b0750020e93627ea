/*
 * Node for a comparison that inherits positional left/right access from the binary base and adds
 * its own visitor callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlComparisonExpressionImpl extends QlBinaryExpressionImpl implements QlComparisonExpression {
  public QlComparisonExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Same list as the inherited version. Inherited getLeft reads index 0 and getRight reads index
    // 1, for example the two sides of an equality, with getRight null if only one side parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor receives visitComparisonExpression instead of visitBinaryExpression. Other
    // visitors follow the binary base.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitComparisonExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
