/*
 * PSI node for a delete statement: a delete clause that must be present and an optional where
 * clause. Resolution for the statement follows the statement branch of
 * QlCompositeElementImpl.processDeclarations, which treats the first child as the leading clause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDeleteClause;
import com.intellij.jpa.ql.psi.QlDeleteStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDeleteStatementImpl extends QlStatementImpl implements QlDeleteStatement {
  public QlDeleteStatementImpl(ASTNode node) {super(node);}
  @Override
  @NotNull
  public QlDeleteClause getDeleteClause() {
    // findNotNullChildByClass fails rather than returning null, so a delete statement node is
    // expected to always contain a delete clause.
    return findNotNullChildByClass(QlDeleteClause.class);
  }
  @Override
  @Nullable
  public QlWhereClause getWhereClause() {
    // Returns null when the statement has no where clause.
    return findChildByClass(QlWhereClause.class);
  }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitDeleteStatement(this);
    else super.accept(visitor);
  }
  
}
