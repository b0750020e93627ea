/*
 * PSI element for an aggregate expression node. It exposes at most one nested expression through
 * its getter. Its accept method sends query-language visitors to their dedicated callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlAggregateExpressionImpl extends QlExpressionImpl implements QlAggregateExpression {
  public QlAggregateExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public QlExpression getExpression() {
    // Returns the first direct QlExpression child, or null when the parsed text has none.
    return findChildByClass(QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any visitor that is not a QlVisitor falls back to the inherited handling, so generic
    // platform visitors still reach this node.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitAggregateExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
