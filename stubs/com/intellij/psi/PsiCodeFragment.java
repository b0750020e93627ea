// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiCodeFragment.
package com.intellij.psi;

public interface PsiCodeFragment extends PsiFile {
}
