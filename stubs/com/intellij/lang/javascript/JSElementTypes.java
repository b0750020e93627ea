// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSElementTypes.
package com.intellij.lang.javascript;

public interface JSElementTypes {
  com.intellij.psi.tree.IElementType REFERENCE_EXPRESSION = new com.intellij.psi.tree.IElementType("REFERENCE_EXPRESSION", JavascriptLanguage.INSTANCE);
  com.intellij.psi.tree.IElementType CASE_CLAUSE = new com.intellij.psi.tree.IElementType("CASE_CLAUSE", JavascriptLanguage.INSTANCE);
}
