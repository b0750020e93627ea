// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiBundle.
package com.intellij.psi;

import java.text.MessageFormat;

public class PsiBundle {
  public static String message(String key, Object... params) {
    if ("0.expected".equals(key)) return MessageFormat.format("{0} expected", params);
    // Other keys come back as the bare key, unlike IntelliJ's bundle lookup.
    return key;
  }
}
