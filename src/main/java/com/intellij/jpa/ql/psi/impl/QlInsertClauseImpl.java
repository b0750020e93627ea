/*
 * PSI node for the insert clause of an insert statement that exposes a reference expression and an
 * item list, both optional, and sends visitors to the insert-clause callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertItemsList;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInsertClauseImpl extends QlCompositeElementImpl implements QlInsertClause {
  public QlInsertClauseImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public QlInsertItemsList getInsertItemsList() {
    // Returns null when the item list is absent from the tree, so callers must cope with a partial
    // clause.
    return findChildByClass(QlInsertItemsList.class);
  }

  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // Searches direct children only, so reference expressions nested inside the item list are
    // never returned here.
    return findChildByClass(QlReferenceExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInsertClause(this);
    else super.accept(visitor);
  }
}
