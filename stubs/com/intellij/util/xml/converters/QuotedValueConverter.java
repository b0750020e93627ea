// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.QuotedValueConverter.
package com.intellij.util.xml.converters;

public interface QuotedValueConverter {
  /** True when the value opens with a quote that does not close it. */
  static boolean quotationIsNotClosed(String s) {
    return s != null && s.length() > 0 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && (s.length() == 1 || s.charAt(s.length() - 1) != s.charAt(0));
  }
  /** The value without its opening quote and, when there is one, its closing quote. */
  static String unquote(String s) {
    if (s != null && s.length() > 0 && (s.charAt(0) == '"' || s.charAt(0) == '\'')) {
      return s.substring(1, quotationIsNotClosed(s) ? s.length() : s.length() - 1);
    }
    return s;
  }
}
