// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTreeChangeAdapter.
package com.intellij.psi;

public abstract class PsiTreeChangeAdapter implements PsiTreeChangeListener {
}
