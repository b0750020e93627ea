// Stand-in for the host IDE (not rebuilt): com.intellij.psi.StringEscapesTokenTypes.
package com.intellij.psi;

public interface StringEscapesTokenTypes {
  com.intellij.psi.tree.IElementType VALID_STRING_ESCAPE_TOKEN = new com.intellij.psi.tree.IElementType("VALID_STRING_ESCAPE_TOKEN", null);
  com.intellij.psi.tree.IElementType INVALID_CHARACTER_ESCAPE_TOKEN = new com.intellij.psi.tree.IElementType("INVALID_CHARACTER_ESCAPE_TOKEN", null);
  com.intellij.psi.tree.IElementType INVALID_UNICODE_ESCAPE_TOKEN = new com.intellij.psi.tree.IElementType("INVALID_UNICODE_ESCAPE_TOKEN", null);
  com.intellij.psi.tree.TokenSet STRING_LITERAL_ESCAPES = com.intellij.psi.tree.TokenSet.create(VALID_STRING_ESCAPE_TOKEN, INVALID_CHARACTER_ESCAPE_TOKEN, INVALID_UNICODE_ESCAPE_TOKEN);
}
