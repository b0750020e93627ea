/*
 * PSI node for a date/time literal, whose only accessor returns the QL_STRING token child that
 * holds the literal text, or null when the token is absent; QL visitors go to
 * visitDateTimeLiteral.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDateTimeLiteralImpl extends QlExpressionImpl implements QlDateTimeLiteral {
  public QlDateTimeLiteralImpl(ASTNode node) {super(node);}
  @Override
  @Nullable
  public PsiElement getString() {
    // Looks for the token by element type, not by PSI class, so the result is a leaf element.
    return findChildByType(QlTypes.QL_STRING);
  }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitDateTimeLiteral(this);
    else super.accept(visitor);
  }
  
}
