// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PlainTextTokenTypes.
package com.intellij.psi;

public interface PlainTextTokenTypes {
  com.intellij.psi.tree.IElementType PLAIN_TEXT = new com.intellij.psi.tree.IElementType("PLAIN_TEXT", null);
}
