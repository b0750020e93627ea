/*
 * Set clause node whose assignments are its direct children, listed in source order by
 * getSetAssignmentList. Ql visitors go to visitSetClause, and other visitors to the inherited
 * accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlSetClauseImpl extends QlCompositeElementImpl implements QlSetClause {
  public QlSetClauseImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  public List<QlSetAssignment> getSetAssignmentList() {
    // A clause without assignments gives an empty list, not null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlSetAssignment.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitSetClause(this);
    else super.accept(visitor);
  }
}
