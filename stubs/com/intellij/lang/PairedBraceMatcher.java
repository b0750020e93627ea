// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PairedBraceMatcher.
package com.intellij.lang;

public interface PairedBraceMatcher {

  BracePair[] getPairs();

  boolean isPairedBracesAllowedBeforeType(com.intellij.psi.tree.IElementType lbraceType, com.intellij.psi.tree.IElementType contextType);

  int getCodeConstructStart(com.intellij.psi.PsiFile file, int openingBraceOffset);
}
