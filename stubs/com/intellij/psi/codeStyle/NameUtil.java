// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.NameUtil.
package com.intellij.psi.codeStyle;

public class NameUtil {
  public static java.lang.String[] nameToWordsLowerCase(java.lang.String p0) { return null; }
}
