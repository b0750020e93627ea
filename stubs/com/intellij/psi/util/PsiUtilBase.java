// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiUtilBase.
package com.intellij.psi.util;

public interface PsiUtilBase {
}
