/*
 * PSI node for the concat function expression: it exposes its argument expressions and sends QL
 * visitors to visitConcatFunctionExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlConcatFunctionExpressionImpl extends QlExpressionImpl implements QlConcatFunctionExpression {
  public QlConcatFunctionExpressionImpl(ASTNode node) {super(node);}
  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Holds direct children only, in source order; the list is empty, never null, when there are
    // no arguments.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // QL visitors get the specific callback, and any other visitor falls back to the generic
    // element visit.
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitConcatFunctionExpression(this);
    else super.accept(visitor);
  }
  
}
