/*
 * PSI node for a constructor's argument list, which gives the argument expressions in order and
 * dispatches QL visitors to visitConstructorArgumentsList.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConstructorArgumentsList;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlConstructorArgumentsListImpl extends QlCompositeElementImpl implements QlConstructorArgumentsList {
  public QlConstructorArgumentsListImpl(ASTNode node) {super(node);}
  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct QlExpression children are returned, in source order, so expressions nested
    // inside an argument are not flattened into this list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitConstructorArgumentsList(this);
    else super.accept(visitor);
  }
  
}
