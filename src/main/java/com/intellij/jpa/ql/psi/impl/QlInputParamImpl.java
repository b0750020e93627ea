/*
 * Base for query input parameters, where each parameter acts as its own soft reference. The name
 * is the node text after a one-character prefix, and resolving looks that name up in the parameter
 * declarations of the containing query file. Renaming swaps in a newly built named parameter, and
 * the reference offers no completion variants and no type.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlPsiElementFactory;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QlInputParamImpl extends QlExpressionImpl implements QlInputParameter, PsiReference {
  public QlInputParamImpl(final ASTNode node) {
    super(node);
  }

  @Nullable
  public String getName() {
    ASTNode node = getNode();
    // Drops the prefix character and trims the rest, so ":id" gives "id" and "?1" gives "1".
    return node.getText().substring(1).trim();
  }

  public boolean isPositional() {
    return getNode().getText().startsWith("?");
  }

  public PsiReference getReference() {
      return this;
  }

  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    throw new UnsupportedOperationException("Method bindToElement is not yet implemented in " + getClass().getName());
  }

  @NotNull
  public String getCanonicalText() {
    return getName();
  }

  @Override
  public PsiElement getElement() {
    return this;
  }

  @Override
  public TextRange getRangeInElement() {
    // Covers everything after the prefix; for ":id" the text length is 3, which gives offset 1 and
    // length 2.
    return TextRange.from(1, getTextLength() - 1);
  }

  @NotNull
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    // Always builds a colon-prefixed parameter from the new name, so a renamed positional
    // parameter comes out named.
    QlInputParameter inputParameter = QlPsiElementFactory.createInputParameter(":" + newElementName, getProject());
    return replace(ObjectUtils.assertNotNull(inputParameter));
  }

  public boolean isReferenceTo(PsiElement element) {
    return element instanceof QlFileImpl.ParameterDefinition && element.equals(resolve());
  }

  public boolean isSoft() {
    // Because the reference is soft, a name with no declaration is not reported as unresolved.
    return true;
  }

  @Nullable
  public QlType getType() {
    return null;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    // Casts the containing file to QlFileImpl and returns null for a name that has no declaration.
    return ((QlFileImpl)getContainingFile()).getParameterDeclarations().get(getName());
  }
}
