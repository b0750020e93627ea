// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.ElementType.
package com.intellij.psi.impl.source.tree;

public interface ElementType {
  com.intellij.psi.tree.TokenSet JAVA_WHITESPACE_BIT_SET = com.intellij.psi.tree.TokenSet.create(com.intellij.psi.TokenType.WHITE_SPACE, com.intellij.psi.JavaTokenType.WHITE_SPACE);
  com.intellij.psi.tree.TokenSet JAVA_COMMENT_BIT_SET = com.intellij.psi.tree.TokenSet.create(com.intellij.psi.JavaTokenType.END_OF_LINE_COMMENT, com.intellij.psi.JavaTokenType.C_STYLE_COMMENT, com.intellij.psi.impl.source.tree.JavaDocElementType.DOC_COMMENT);
}
