/*
 * One assignment of a set clause, built on the binary expression node. It adds no accessors of its
 * own, so its parts are read through what it inherits; it only adds dispatch to
 * visitSetAssignment.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlSetAssignmentImpl extends QlBinaryExpressionImpl implements QlSetAssignment {
  public QlSetAssignmentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitSetAssignment(this);
    else super.accept(visitor);
  }
}
