/*
 * Numeric literal node that exposes its single QL_NUMBER token and dispatches QlVisitor callers to
 * visitNumericLiteral, leaving other visitors to QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNumericLiteralImpl extends QlExpressionImpl implements QlNumericLiteral {
  public QlNumericLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public PsiElement getNumber() {
    // Searches by element type rather than PSI class because the number is a leaf token, and
    // expects that token to be present.
    final PsiElement result = findNotNullChildByType(QlTypes.QL_NUMBER);
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitNumericLiteral(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
