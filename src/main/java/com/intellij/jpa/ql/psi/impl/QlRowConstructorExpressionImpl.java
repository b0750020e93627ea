/*
 * Ql expression node that groups other expressions. It lists its expression children, sends Ql
 * visitors to visitRowConstructorExpression, and hands any other visitor to the inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlRowConstructorExpressionImpl extends QlExpressionImpl implements QlRowConstructorExpression {
  public QlRowConstructorExpressionImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct children count, in source order, so an expression nested inside one of them is
    // not listed separately; a node with no expression children gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitRowConstructorExpression(this);
    else super.accept(visitor);
  }
}
