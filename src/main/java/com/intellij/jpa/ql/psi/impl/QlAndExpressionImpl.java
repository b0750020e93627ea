/*
 * Node for a logical AND. It inherits the left/right accessors from the binary base, and they read
 * from the operand list below.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlAndExpressionImpl extends QlBinaryExpressionImpl implements QlAndExpression {
  public QlAndExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Direct expression children in source order. Inherited getLeft takes index 0 and getRight
    // takes index 1, or null when only one operand parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor instances get the AND-specific callback. Other visitors go to the binary base's
    // dispatch.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitAndExpression(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
