// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiTypesUtil.
package com.intellij.psi.util;

public class PsiTypesUtil {
}
