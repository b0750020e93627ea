// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTreeChangeEvent.
package com.intellij.psi;

public interface PsiTreeChangeEvent {
}
