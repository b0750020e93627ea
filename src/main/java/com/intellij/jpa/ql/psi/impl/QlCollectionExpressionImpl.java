/*
 * Node wrapping exactly one required inner expression, with dispatch to the collection-specific
 * visitor callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlCollectionExpressionImpl extends QlExpressionImpl implements QlCollectionExpression {
  public QlCollectionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // findNotNullChildByClass fails rather than returning null. The first direct QlExpression
    // child is returned even if more exist.
    return findNotNullChildByClass(QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor gets visitCollectionExpression. Other visitors use the inherited handling.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitCollectionExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
