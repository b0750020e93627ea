// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiFormatUtil.
package com.intellij.psi.util;

public class PsiFormatUtil {
}
