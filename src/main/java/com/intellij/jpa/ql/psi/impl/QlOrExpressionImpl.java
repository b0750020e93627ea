/*
 * Logical OR node on QlBinaryExpressionImpl that lists its operand expressions and routes
 * QlVisitor instances to visitOrExpression. Other visitors go to the binary-expression superclass.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlOrExpressionImpl extends QlBinaryExpressionImpl implements QlOrExpression {
  public QlOrExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Operands come back in tree order, left side first; only direct children count, so a nested
    // OR appears as one entry.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitOrExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
