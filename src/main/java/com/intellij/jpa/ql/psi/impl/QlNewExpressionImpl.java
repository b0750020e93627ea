/*
 * Node for a constructor-style new expression that exposes its argument expressions and routes
 * visitors. accept sends a QlVisitor to visitNewExpression and gives every other visitor to
 * QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNewExpressionImpl extends QlExpressionImpl implements QlNewExpression {
  public QlNewExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Collects only direct QlExpression children in tree order, so an empty argument list yields
    // an empty list.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitNewExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
