// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiClassImpl.
package com.intellij.psi.impl.source;

public class PsiClassImpl {
}
