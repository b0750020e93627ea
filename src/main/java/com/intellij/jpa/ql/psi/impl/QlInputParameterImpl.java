/*
 * Concrete input parameter node that adds lookups for an optional identifier child and an optional
 * number token, and sends visitors to the input-parameter callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInputParameterImpl extends QlInputParamImpl implements QlInputParameter {
  public QlInputParameterImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public QlIdentifier getIdentifier() {
    return findChildByClass(QlIdentifier.class);
  }

  @Nullable
  public PsiElement getNumber() {
    // Finds the leaf by its token type instead of by PSI class, and returns null when no number
    // token is present.
    return findChildByType(QlTypes.QL_NUMBER);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInputParameter(this);
    else super.accept(visitor);
  }
}
