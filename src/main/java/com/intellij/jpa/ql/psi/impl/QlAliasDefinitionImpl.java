/*
 * Concrete alias definition node. It pairs a required expression child with a required identifier
 * child, and the base class turns the identifier into the element's name. Visitors of the query
 * language get the alias-definition callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlAliasDefinitionImpl extends QlAliasDefImpl implements QlAliasDefinition {
  public QlAliasDefinitionImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // findNotNullChildByClass fails instead of returning null, so callers may dereference the
    // result. This holds only when the parser always produces this child.
    return findNotNullChildByClass(QlExpression.class);
  }

  @Override
  @NotNull
  public QlIdentifier getIdentifier() {
    // Same non-null rule. The inherited getName, getTextOffset and setName all go through this
    // getter.
    return findNotNullChildByClass(QlIdentifier.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      ((QlVisitor)visitor).visitAliasDefinition(this);
    }
    else {
      super.accept(visitor);
    }
  }
}
