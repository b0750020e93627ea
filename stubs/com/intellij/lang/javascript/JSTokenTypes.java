// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSTokenTypes.
package com.intellij.lang.javascript;

public interface JSTokenTypes {
  com.intellij.psi.tree.IElementType EQGT = new com.intellij.psi.tree.IElementType("EQGT", JavascriptLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType END_OF_LINE_COMMENT = new com.intellij.psi.tree.IElementType("END_OF_LINE_COMMENT", JavascriptLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType C_STYLE_COMMENT = new com.intellij.psi.tree.IElementType("C_STYLE_COMMENT", JavascriptLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType STRING_LITERAL = new com.intellij.psi.tree.IElementType("STRING_LITERAL", JavascriptLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType SINGLE_QUOTE_STRING_LITERAL = new com.intellij.psi.tree.IElementType("SINGLE_QUOTE_STRING_LITERAL", JavascriptLanguage.INSTANCE);
  com.intellij.psi.tree.TokenSet COMMENTS = com.intellij.psi.tree.TokenSet.create(END_OF_LINE_COMMENT, C_STYLE_COMMENT);
  com.intellij.psi.tree.TokenSet STRING_LITERALS = com.intellij.psi.tree.TokenSet.create(STRING_LITERAL, SINGLE_QUOTE_STRING_LITERAL);
}
