/*
 * Synthetic root tag of the FreeMarker PSI tree: it reports the tag name "ftl:root", treats its
 * opening tag as already closed and never asks for a closing tag.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlXmlRootTag extends FtlXmlTag {
  public FtlXmlRootTag(@NotNull final ASTNode node) {
    super(node);
  }

  @NonNls
  public String getDirectiveTagName() {
    return "ftl:root";
  }

  public boolean isOpeningTagClosed() {
    return true;
  }

  public PsiElement getStartTagNameElement() {
    throw new UnsupportedOperationException("Method getStartTagNameElement is not yet implemented in " + getClass().getName());
  }

  @NonNls
  public String toString() {
    return "FtlRootTag";
  }

  /**
   * Returning false means no closing tag is ever expected for the root.
   */
  @Override
  public boolean needsClosing() {
    return false;
  }
}
