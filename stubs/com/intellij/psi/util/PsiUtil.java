// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiUtil.
package com.intellij.psi.util;

public class PsiUtil {
}
