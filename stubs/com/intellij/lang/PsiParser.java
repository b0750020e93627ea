// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiParser.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
