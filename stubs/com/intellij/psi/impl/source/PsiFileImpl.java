// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiFileImpl.
package com.intellij.psi.impl.source;

public class PsiFileImpl {
}
