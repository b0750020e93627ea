/*
 * Abstract base for alias declarations. It makes the alias identifier the element's name, text
 * offset and navigation target. Renaming swaps in a freshly built identifier. Subclasses must
 * supply getIdentifier, and every method here calls it.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlPsiElementFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class QlAliasDefImpl extends QlExpressionBaseImpl implements PsiNameIdentifierOwner, QlAliasDefinition {

  public QlAliasDefImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getNameIdentifier() {
    return getIdentifier();
  }

  @Override
  public int getTextOffset() {
    // The offset points at the identifier's start, not the whole node's start, so a caret or
    // navigation jump lands on the alias name.
    return getIdentifier().getTextRange().getStartOffset();
  }

  @Override
  public String getName() {
    return getIdentifier().getText();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // The factory builds a standalone identifier from the new name. assertNotNull throws if the
    // factory returns null. The old identifier is replaced in place, so this element itself stays
    // valid and is returned.
    getIdentifier().replace(ObjectUtils.assertNotNull(QlPsiElementFactory.createIdentifier(name, getProject())));
    return this;
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    // Navigation goes to the identifier rather than to the full definition.
    return getIdentifier();
  }
}
