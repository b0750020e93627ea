/*
 * PSI node for a join expression that exposes its expression children as an ordered list, an
 * optional HQL with clause, and a join argument picked from that list by position. Visitors are
 * sent to the join callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHqlWithClause;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlJoinExpressionImpl extends QlExpressionImpl implements QlJoinExpression {
  public QlJoinExpressionImpl(final ASTNode node) {
    super(node);
  }

  @NotNull
  public List<QlExpression> getExpressionList() {
    // Lists direct expression children in source order, and getJoinArgument depends on that order.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Nullable
  public QlHqlWithClause getHqlWithClause() {
    // Returns null when the join has no with clause child.
    return findChildByClass(QlHqlWithClause.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitJoinExpression(this);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public QlExpression getJoinArgument() {
    List<QlExpression> expressionList = getExpressionList();
    // The argument is the second expression child; with children [a, b] it returns b, and with
    // fewer than two it returns null instead of throwing an index error.
    return expressionList.size() < 2 ? null : expressionList.get(1);
  }
}
