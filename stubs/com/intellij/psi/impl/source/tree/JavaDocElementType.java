// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.JavaDocElementType.
package com.intellij.psi.impl.source.tree;

public interface JavaDocElementType {
  com.intellij.psi.tree.IElementType DOC_COMMENT = new com.intellij.psi.tree.IElementType("DOC_COMMENT", com.intellij.lang.StdLanguages.JAVA);
}
