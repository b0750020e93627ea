/*
 * Base PSI element for FreeMarker directives, taking the directive name and whether a closing tag
 * is required from its FtlDirectiveType element type.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlDirective extends FtlXmlTag {
  protected FtlDirective(@NotNull final ASTNode node) {
    super(node);
  }

  public boolean needsClosing() {
    // A closing tag is needed only when both the directive type and the superclass require it.
    return ((FtlDirectiveType)getNode().getElementType()).expectsClosing() && super.needsClosing();
  }

  @Override
  public String toString() {
    return getNode().getElementType().toString();
  }

  @Nullable
  public PsiElement getStartTagNameElement() {
    // Returns the first child whose type is any directive token, or null.
    return findChildByType(FtlDirectiveTokenType.getAllDirectiveTokens());
  }

  @NonNls
  public String getDirectiveName() {
    return ((FtlDirectiveType)getNode().getElementType()).getDirectiveName();
  }

  @Override
  public String getDirectiveTagName() {
    // Example: directive name "assign" gives tag name "#assign".
    return "#" + getDirectiveName();
  }
}
