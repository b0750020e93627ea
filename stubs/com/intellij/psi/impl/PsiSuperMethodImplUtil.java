// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiSuperMethodImplUtil.
package com.intellij.psi.impl;

public class PsiSuperMethodImplUtil {
}
