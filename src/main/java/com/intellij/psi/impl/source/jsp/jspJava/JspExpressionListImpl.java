/*
 * Expression list for JSP Java whose structural edits do nothing: addInternal inserts nothing and
 * returns null, and deleteChildInternal leaves the child in place.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.java.PsiExpressionListImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspExpressionListImpl extends PsiExpressionListImpl {
  @Nullable
  public TreeElement addInternal(final TreeElement first, final ASTNode last, final ASTNode anchor, final Boolean before) {
    return null;
  }

  public void deleteChildInternal(@NotNull ASTNode child) {
  }
}
