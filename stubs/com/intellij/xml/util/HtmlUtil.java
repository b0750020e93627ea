// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.HtmlUtil.
package com.intellij.xml.util;

public class HtmlUtil {
  public static boolean isHtmlFile(com.intellij.psi.PsiElement element) { com.intellij.lang.Language language = element.getLanguage(); return language == com.intellij.lang.StdLanguages.HTML || language == com.intellij.lang.StdLanguages.XHTML; }
}
