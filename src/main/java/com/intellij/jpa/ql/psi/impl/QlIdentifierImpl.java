/*
 * PSI node for an identifier that adds no accessors of its own and only dispatches visitors.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIdentifierImpl extends QlCompositeElementImpl implements QlIdentifier {
  public QlIdentifierImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Query visitors get the dedicated identifier callback, and any other visitor falls back to
    // the generic element handling.
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitIdentifier(this);
    else super.accept(visitor);
  }
}
