/*
 * PSI node for the item list of an insert clause that returns every direct reference expression
 * child in order and sends visitors to the insert-items-list callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInsertItemsList;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlInsertItemsListImpl extends QlCompositeElementImpl implements QlInsertItemsList {
  public QlInsertItemsListImpl(final ASTNode node) {
    super(node);
  }

  @NotNull
  public List<QlReferenceExpression> getReferenceExpressionList() {
    // Gives an empty list, never null, when there are no reference expressions, and it skips
    // children of other types.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlReferenceExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInsertItemsList(this);
    else super.accept(visitor);
  }
}
