// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiUtilCore.
package com.intellij.psi.util;

public interface PsiUtilCore {
}
