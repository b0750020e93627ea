/*
 * Member-of node built on QlBinaryExpressionImpl, exposing its direct expression children and
 * dispatching QlVisitor callers to visitMemberOfExpression. Any other visitor falls through to
 * QlBinaryExpressionImpl's accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlMemberOfExpressionImpl extends QlBinaryExpressionImpl implements QlMemberOfExpression {
  public QlMemberOfExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct children are scanned, in tree order, so deeper nested expressions are not
    // listed.
    final List<QlExpression> result = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor callers stop here and never reach the superclass accept.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitMemberOfExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
