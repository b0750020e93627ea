/*
 * Multiply/divide node on QlBinaryExpressionImpl that lists its direct expression children and
 * routes QlVisitor instances to visitMulDivExpression. Other visitors reach the inherited
 * binary-expression accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlMulDivExpressionImpl extends QlBinaryExpressionImpl implements QlMulDivExpression {
  public QlMulDivExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Returns the operands in tree order, left operand first, and an empty list when no expression
    // child exists.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitMulDivExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
