/*
 * Node for a conditional expression made of an optional leading expression, zero or more when
 * clauses and an optional else clause. Each getter finds its children by type among direct
 * children, so clause order in the list follows source order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlCaseExpressionImpl extends QlExpressionImpl implements QlCaseExpression {
  public QlCaseExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public QlElseClause getElseClause() {
    // Returns the first direct else-clause child, or null when none is written.
    return findChildByClass(QlElseClause.class);
  }

  @Override
  @Nullable
  public QlExpression getExpression() {
    // Only a direct QlExpression child is found, so expressions nested inside when or else clauses
    // are not returned here. Null when no direct child exists.
    return findChildByClass(QlExpression.class);
  }

  @Override
  @NotNull
  public List<QlWhenClause> getWhenClauseList() {
    // The list is empty, not null, when no when clauses parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlWhenClause.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitCaseExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
