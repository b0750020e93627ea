// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JspPsiUtil.
package com.intellij.psi;

public class JspPsiUtil {
  public static com.intellij.psi.jsp.JspFile getJspFile(PsiElement element) { PsiFile file = element == null ? null : element.getContainingFile(); return file instanceof com.intellij.psi.jsp.JspFile ? (com.intellij.psi.jsp.JspFile)file : null; }
  public static boolean isInJspFile(PsiElement element) { return getJspFile(element) != null; }
}
