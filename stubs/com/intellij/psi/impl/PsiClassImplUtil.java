// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiClassImplUtil.
package com.intellij.psi.impl;

public class PsiClassImplUtil {
}
