// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiJavaFileBaseImpl.
package com.intellij.psi.impl.source;

public class PsiJavaFileBaseImpl {
}
