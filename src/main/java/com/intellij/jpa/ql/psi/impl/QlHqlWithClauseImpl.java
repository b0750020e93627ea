/*
 * PSI node for an HQL with clause that exposes a single optional condition expression and sends
 * query visitors to their own callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHqlWithClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlWithClauseImpl extends QlCompositeElementImpl implements QlHqlWithClause {
  public QlHqlWithClauseImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public QlExpression getExpression() {
    // Returns the first direct expression child, or null when the node has none, so callers must
    // check before use.
    return findChildByClass(QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitHqlWithClause(this);
    else super.accept(visitor);
  }
}
