// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiMethodReceiver.
package com.intellij.psi;

public interface PsiMethodReceiver {
}
