// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiCodeFragmentImpl.
package com.intellij.psi.impl.source;

public class PsiCodeFragmentImpl {
}
