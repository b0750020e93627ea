/*
 * PSI node for a datetime function expression that adds only visitor dispatch to QlExpressionImpl;
 * all other behaviour is inherited.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlDatetimeFunctionExpressionImpl extends QlExpressionImpl implements QlDatetimeFunctionExpression {
  public QlDatetimeFunctionExpressionImpl(ASTNode node) {super(node);}
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QL visitors get visitDatetimeFunctionExpression, and any other visitor gets the superclass
    // visit.
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitDatetimeFunctionExpression(this);
    else super.accept(visitor);
  }
  
}
