// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.util.JSUtils.
package com.intellij.lang.javascript.psi.util;

public class JSUtils {
  public static com.intellij.lang.javascript.psi.ecmal4.JSClass getMemberContainingClass(com.intellij.psi.PsiElement element) {
    // Always null, unlike the real lookup.
    return null;
  }

  public static boolean isJavaScriptFile(com.intellij.psi.PsiFile file) {
    return file instanceof com.intellij.lang.javascript.psi.JSFile;
  }
}
