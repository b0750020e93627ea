// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.text.StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean startsWithConcatenationOf(String string, String firstPrefix, String secondPrefix) {
    return string.startsWith(firstPrefix) && string.startsWith(secondPrefix, firstPrefix.length());
  }
  public static String join(String[] strings, String separator) {
    return String.join(separator, strings);
  }
  public static String notNullize(String s) {
    return s == null ? "" : s;
  }
  public static String trimStart(String s, String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }
  public static String notNullize(String s, String defaultValue) {
    return s == null ? defaultValue : s;
  }
  public static String firstLetterToUpperCase(String s) {
    return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
  public static boolean isNotEmpty(String s) {
    return s != null && !s.isEmpty();
  }
  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }
  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.trim().isEmpty();
  }
  public static boolean isJavaIdentifierStart(char c) {
    return Character.isJavaIdentifierStart(c);
  }
  public static boolean isJavaIdentifier(String s) {
    if (s == null || s.isEmpty() || !Character.isJavaIdentifierStart(s.charAt(0))) return false;
    for (int i = 1; i < s.length(); i++) if (!Character.isJavaIdentifierPart(s.charAt(i))) return false;
    return true;
  }
  public static boolean startsWithChar(CharSequence s, char prefix) { return s != null && s.length() != 0 && s.charAt(0) == prefix; }
  public static boolean endsWithChar(CharSequence s, char suffix) { return s != null && s.length() != 0 && s.charAt(s.length() - 1) == suffix; }
  public static String stripQuotesAroundValue(String text) { if (text.length() > 0 && (text.charAt(0) == '"' || text.charAt(0) == '\'')) text = text.substring(1); if (text.length() > 0 && (text.charAt(text.length() - 1) == '"' || text.charAt(text.length() - 1) == '\'')) text = text.substring(0, text.length() - 1); return text; }
  public static String replace(String text, String oldS, String newS) { return text.replace(oldS, newS); }
  public static String capitalize(String s) { return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }
  public static String decapitalize(String s) { return java.beans.Introspector.decapitalize(s); }
}
