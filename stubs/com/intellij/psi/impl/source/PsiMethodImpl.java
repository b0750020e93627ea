// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiMethodImpl.
package com.intellij.psi.impl.source;

public class PsiMethodImpl {
}
