/*
 * Order-by clause node, a composite element rather than an expression, that lists its sort
 * expressions and routes QlVisitor callers to visitOrderByClause. Other visitors go to
 * QlCompositeElementImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlOrderByClauseImpl extends QlCompositeElementImpl implements QlOrderByClause {
  public QlOrderByClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Each direct QlExpression child in tree order, matching the order the sort keys appear in the
    // clause.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitOrderByClause(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
