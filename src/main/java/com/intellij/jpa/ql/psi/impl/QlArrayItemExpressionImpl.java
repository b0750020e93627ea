/*
 * Node for an item-access expression built on the binary base, so its operands are read as left
 * and right from the list of child expressions.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlArrayItemExpressionImpl extends QlBinaryExpressionImpl implements QlArrayItemExpression {
  public QlArrayItemExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // For two parsed children, inherited getLeft returns index 0 and getRight returns index 1.
    // With one child, getRight is null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatch to the item-access callback. Non-QlVisitor visitors fall through to the binary
    // base.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitArrayItemExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
