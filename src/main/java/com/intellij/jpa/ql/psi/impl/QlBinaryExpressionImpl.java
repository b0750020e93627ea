/*
 * Shared base for two-operand expressions. It stores nothing: left and right are read by position
 * each time from the direct expression children. Subclasses that override getExpressionList or
 * accept change what these accessors and visitors see.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBinaryExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlBinaryExpressionImpl extends QlExpressionImpl implements QlBinaryExpression {
  public QlBinaryExpressionImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<QlExpression> getExpressionList() {
    // The list is recomputed on each call, so it always matches the current tree after edits.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Subclasses override this to call their own callback. Non-QlVisitor visitors use the generic
    // expression handling.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitBinaryExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public QlExpression getLeft() {
    // The result is not null-checked; an empty child list makes get(0) throw
    // IndexOutOfBoundsException.
    return getExpressionList().get(0);
  }

  @Nullable
  @Override
  public QlExpression getRight() {
    List<QlExpression> expressionList = getExpressionList();

    // For incomplete input such as a lone left operand, the size is 1 and this returns null. A
    // third child is never returned.
    return expressionList.size() < 2
           ? null : expressionList.get(1);
  }

}
