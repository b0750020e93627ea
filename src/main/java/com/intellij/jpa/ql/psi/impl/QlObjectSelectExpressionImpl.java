/*
 * Object-select node wrapping an optional reference expression. accept gives a QlVisitor
 * visitObjectSelectExpression and lets QlExpressionImpl handle every other visitor.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlObjectSelectExpressionImpl extends QlExpressionImpl implements QlObjectSelectExpression {
  public QlObjectSelectExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // Returns the first direct QlReferenceExpression child, or null when the node has none.
    return findChildByClass(QlReferenceExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitObjectSelectExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
