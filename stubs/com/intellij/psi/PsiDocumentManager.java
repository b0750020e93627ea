// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiDocumentManager.
package com.intellij.psi;

public interface PsiDocumentManager {
}
