/*
 * Leaf node for a boolean literal that only adds visitor dispatch to the generic expression node.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBooleanLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlBooleanLiteralImpl extends QlExpressionImpl implements QlBooleanLiteral {
  public QlBooleanLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QlVisitor gets visitBooleanLiteral. Any other visitor gets the inherited behavior.
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitBooleanLiteral(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
