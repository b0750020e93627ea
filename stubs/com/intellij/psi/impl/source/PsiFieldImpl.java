// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiFieldImpl.
package com.intellij.psi.impl.source;

public class PsiFieldImpl {
}
