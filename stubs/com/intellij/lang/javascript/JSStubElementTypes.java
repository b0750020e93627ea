// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSStubElementTypes.
package com.intellij.lang.javascript;

public interface JSStubElementTypes {
  com.intellij.psi.tree.IElementType VAR_STATEMENT = new com.intellij.psi.tree.IElementType("VAR_STATEMENT", JavascriptLanguage.INSTANCE);
}
