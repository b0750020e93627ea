/*
 * PSI node for a complete insert statement, built on the shared statement node, that pairs a
 * required insert clause with an optional query expression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertStatement;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInsertStatementImpl extends QlStatementImpl implements QlInsertStatement {
  public QlInsertStatementImpl(final ASTNode astNode) {
    super(astNode);
  }

  @NotNull
  public QlInsertClause getInsertClause() {
    // For this required child, the lookup fails instead of returning null when the clause is
    // missing, so callers need no null check.
    return findNotNullChildByClass(QlInsertClause.class);
  }

  @Nullable
  public QlQueryExpression getQueryExpression() {
    // Returns null when the statement has no query expression child.
    return findChildByClass(QlQueryExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInsertStatement(this);
    else super.accept(visitor);
  }
}
