// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.java.PsiExpressionListImpl.
package com.intellij.psi.impl.source.tree.java;

public class PsiExpressionListImpl {
}
