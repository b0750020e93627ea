/*
 * Addition/subtraction node on QlBinaryExpressionImpl that lists its direct operand expressions
 * and dispatches QlVisitor instances to visitPlusMinusExpression. Any other visitor is passed to
 * the binary-expression superclass.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlPlusMinusExpressionImpl extends QlBinaryExpressionImpl implements QlPlusMinusExpression {
  public QlPlusMinusExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // For a chain parsed as nested nodes, each node lists only its own direct operands, left
    // first, not the whole chain.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitPlusMinusExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
