// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightBundle.
package com.intellij.codeInsight;

public class CodeInsightBundle {

  public static String message(String key, Object... params) {
    if ("parameter.info.no.parameters".equals(key)) return "<no parameters>";
    // Unknown keys return the key itself, not the IDE's bundle text.
    return key;
  }
}
