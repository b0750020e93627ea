// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.JavaInJspHighlighter.
package com.intellij.ide.highlighter;

public interface JavaInJspHighlighter extends com.intellij.openapi.fileTypes.SyntaxHighlighter {
  boolean isMine(com.intellij.psi.tree.IElementType tokenType);
}
