// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.util.PsiScopesUtil.
package com.intellij.psi.scope.util;

public class PsiScopesUtil {
}
