// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiImplUtil.
package com.intellij.psi.impl;

public class PsiImplUtil {
}
