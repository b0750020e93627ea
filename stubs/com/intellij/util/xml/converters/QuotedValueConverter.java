// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.QuotedValueConverter.
package com.intellij.util.xml.converters;

public interface QuotedValueConverter {
  static boolean quotationIsNotClosed(java.lang.String p0) { return false; }
  static String unquote(String s) {
    if (s != null && s.length() >= 2 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(s.length() - 1) == s.charAt(0)) {
      return s.substring(1, s.length() - 1);
    }
    return s;
  }
}
