// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTreeChangeListener.
package com.intellij.psi;

public interface PsiTreeChangeListener {
}
