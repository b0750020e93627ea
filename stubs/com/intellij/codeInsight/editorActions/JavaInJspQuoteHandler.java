// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler.
package com.intellij.codeInsight.editorActions;

public interface JavaInJspQuoteHandler {
  boolean isMine(com.intellij.psi.tree.IElementType tokenType);
}
