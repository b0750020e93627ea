/*
 * PSI node for a query expression, created from its AST node. Each clause getter looks the clause
 * up among the node's children by type and returns null when the query text has no such clause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlQueryExpressionImpl extends QlExpressionImpl implements QlQueryExpression {
  public QlQueryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  public QlSelectClause getSelectClause() {
    return findChildByClass(QlSelectClause.class);
  }

  @Nullable
  public QlFromClause getFromClause() {
    return findChildByClass(QlFromClause.class);
  }

  @Nullable
  public QlWhereClause getWhereClause() {
    return findChildByClass(QlWhereClause.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor instances get the typed callback; any other visitor falls back to the generic
    // element visit.
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitQueryExpression(this);
    else super.accept(visitor);
  }
}
