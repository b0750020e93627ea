// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiTreeUtil.
package com.intellij.psi.util;

public class PsiTreeUtil {
}
