/*
 * Node for a three-part range test. The operand, lower bound and upper bound are taken by position
 * from the list of child expressions. Only the operand is assumed present, and the bounds become
 * null when the parsed text stops early.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlBetweenExpressionImpl extends QlExpressionImpl implements QlBetweenExpression {
  public QlBetweenExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Rebuilt on every call from direct children in source order. The three positional getters
    // each call it again.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitBetweenExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public QlExpression getOperand() {
    // Declared non-null, but get(0) throws IndexOutOfBoundsException if the node has no expression
    // children.
    return getExpressionList().get(0);
  }

  @Nullable
  @Override
  public QlExpression getLowerBound() {
    List<QlExpression> expressionList = getExpressionList();
    // With two children, say operand and 1, this returns 1 while getUpperBound returns null.
    return expressionList.size() < 2
           ? null : expressionList.get(1);
  }

  @Nullable
  @Override
  public QlExpression getUpperBound() {
    List<QlExpression> expressionList = getExpressionList();
    // Only a third child counts as the upper bound. Any children past the third are ignored.
    return expressionList.size() < 3
           ? null : expressionList.get(2);
  }
}
