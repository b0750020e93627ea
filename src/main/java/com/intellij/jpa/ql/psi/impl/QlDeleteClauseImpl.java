/*
 * PSI node for a delete clause with one optional expression child. When it is the first child of a
 * delete statement, QlCompositeElementImpl.processDeclarations offers its aliases and references
 * to the rest of that statement.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDeleteClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDeleteClauseImpl extends QlCompositeElementImpl implements QlDeleteClause {
  public QlDeleteClauseImpl(ASTNode node) {super(node);}
  @Override
  @Nullable
  public QlExpression getExpression() {
    // Returns the first expression child, or null when the clause has none.
    return findChildByClass(QlExpression.class);
  }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitDeleteClause(this);
    else super.accept(visitor);
  }
  
}
