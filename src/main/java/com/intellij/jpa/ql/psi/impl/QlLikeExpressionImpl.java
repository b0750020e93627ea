/*
 * Gives a LIKE-style expression node positional access to its child expressions. getExpressionList
 * collects the direct QlExpression children in tree order, and getOperand, getPattern and
 * getEscape each re-read that list and take index 0, 1 or 2. accept sends a QlVisitor to its
 * like-expression hook and passes any other visitor to the superclass.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlLikeExpressionImpl extends QlExpressionImpl implements QlLikeExpression {
  public QlLikeExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitLikeExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public QlExpression getOperand() {
    final List<QlExpression> list = getExpressionList();
    // Indexes without a size check, so at least one expression child is expected.
    final QlExpression result = list.get(0);
    return result;
  }

  @Nullable
  @Override
  public QlExpression getPattern() {
    final List<QlExpression> list = getExpressionList();
    return list.size() < 2 ? null : list.get(1);
  }

  @Nullable
  @Override
  public QlExpression getEscape() {
    final List<QlExpression> list = getExpressionList();
    // With only operand and pattern present the list has size 2, so this returns null.
    return list.size() < 3 ? null : list.get(2);
  }
}
