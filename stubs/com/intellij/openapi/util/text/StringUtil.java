// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.text.StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean startsWithConcatenationOf(String string, String firstPrefix, String secondPrefix) {
    return string.startsWith(firstPrefix) && string.startsWith(secondPrefix, firstPrefix.length());
  }
  public static String join(String... strings) {
    return String.join("", strings);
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
  public static String getShortName(String fqName) { return fqName.substring(fqName.lastIndexOf('.') + 1); }
  /**
   * Splits on separator; with excludeSeparator the separators are dropped, with excludeEmptyStrings empty parts are.
   */
  public static java.util.List<String> split(String s, String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    final java.util.List<String> result = new java.util.ArrayList<String>();
    int pos = 0;
    while (true) {
      final int index = separator.isEmpty() ? -1 : s.indexOf(separator, pos);
      if (index < 0) break;
      final int end = index + separator.length();
      final String part = s.substring(pos, excludeSeparator ? index : end);
      if (!excludeEmptyStrings || !part.isEmpty()) result.add(part);
      pos = end;
    }
    final String rest = s.substring(pos);
    if (!excludeEmptyStrings || !rest.isEmpty()) result.add(rest);
    return result;
  }

  public static boolean isCapitalized(String s) {
    return s != null && s.length() > 0 && Character.isUpperCase(s.charAt(0));
  }

  public static boolean isDecimalDigit(char c) {
    return c >= '0' && c <= '9';
  }

  public static boolean isHexDigit(char c) {
    return isDecimalDigit(c) || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
  }

  public static int indexOfAny(CharSequence s, String chars, int start, int end) {
    for (int i = start; i < end && i < s.length(); i++) {
      if (chars.indexOf(s.charAt(i)) >= 0) return i;
    }
    return -1;
  }

  public static String getPackageName(String fqName) {
    final int index = fqName.lastIndexOf('.');
    return index < 0 ? "" : fqName.substring(0, index);
  }

  public static String getMessage(Throwable e) {
    final String message = e.getMessage();
    return message == null ? e.getClass().getName() : message;
  }

  /**
   * English plural of a word: "entity" gives "entities", "address" gives "addresses", "order" gives "orders".
   */
  public static String pluralize(String word) {
    // Only regular English endings are handled here, so an irregular noun just gets an s ("child"
    // gives "childs"), unlike the IDE's pluralize, which knows irregular plurals.
    if (word == null || word.isEmpty()) return word;
    final String lower = word.toLowerCase(java.util.Locale.ENGLISH);
    if (lower.endsWith("y") && word.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
      return word.substring(0, word.length() - 1) + (Character.isUpperCase(word.charAt(word.length() - 1)) ? "IES" : "ies");
    }
    if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch") || lower.endsWith("sh")) {
      return word + (Character.isUpperCase(word.charAt(word.length() - 1)) ? "ES" : "es");
    }
    return word + (Character.isUpperCase(word.charAt(word.length() - 1)) ? "S" : "s");
  }

  /**
   * English singular of a plural word, or null when the word does not look plural.
   */
  public static String unpluralize(String word) {
    // A plural without a final s gives null here ("children" gives null), unlike the IDE's
    // unpluralize, which knows irregular plurals ("children" gives "child").
    if (word == null) return null;
    final String lower = word.toLowerCase(java.util.Locale.ENGLISH);
    if (lower.endsWith("ies") && word.length() > 3) return word.substring(0, word.length() - 3) + (Character.isUpperCase(word.charAt(word.length() - 1)) ? "Y" : "y");
    if (lower.endsWith("ses") || lower.endsWith("xes") || lower.endsWith("zes") || lower.endsWith("ches") || lower.endsWith("shes")) return word.substring(0, word.length() - 2);
    if (lower.endsWith("ss")) return null;
    if (lower.endsWith("s") && word.length() > 1) return word.substring(0, word.length() - 1);
    return null;
  }

  /**
   * Turns a name made from a property into a valid variable name, e.g. "class" becomes "aClass".
   */
  public static String fixVariableNameDerivedFromPropertyName(String name) {
    if (javax.lang.model.SourceVersion.isKeyword(name)) {
      final String capitalized = capitalize(name);
      return ("aeiou".indexOf(Character.toLowerCase(name.charAt(0))) >= 0 ? "an" : "a") + capitalized;
    }
    return name;
  }
  /** The text without the suffix at its end (the text itself when it does not end so). */
  public static java.lang.String trimEnd(java.lang.String s, java.lang.String suffix) { return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s; }
  public static boolean equals(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }

  public static <T> String join(T[] items, com.intellij.util.Function<? super T, String> f, String separator) {
    return join(java.util.Arrays.asList(items), f, separator);
  }

  public static <T> String join(java.util.Collection<? extends T> items, com.intellij.util.Function<? super T, String> f, String separator) {
    StringBuilder sb = new StringBuilder();
    for (T item : items) {
      String s = f.fun(item);
      if (s == null || s.isEmpty()) continue;
      if (sb.length() > 0) sb.append(separator);
      sb.append(s);
    }
    return sb.toString();
  }

  public static String join(java.util.Collection<String> strings, String separator) {
    return String.join(separator, strings);
  }

  public static boolean endsWith(CharSequence text, String suffix) {
    int l1 = text.length(), l2 = suffix.length();
    return l1 >= l2 && text.subSequence(l1 - l2, l1).toString().equals(suffix);
  }
  public static String toLowerCase(String s) {
    return s == null ? null : s.toLowerCase(java.util.Locale.ENGLISH);
  }
  public static boolean endsWithIgnoreCase(String str, String suffix) { return str.length() >= suffix.length() && str.regionMatches(true, str.length() - suffix.length(), suffix, 0, suffix.length()); }
  public static String first(String text, int maxLength, boolean appendEllipsis) { return text.length() > maxLength ? text.substring(0, maxLength) + (appendEllipsis ? "..." : "") : text; }
  public static int findFirst(CharSequence s, com.intellij.openapi.util.text.CharFilter filter) { for (int i = 0; i < s.length(); i++) if (filter.accept(s.charAt(i))) return i; return -1; }
  public static String unescapeXml(String text) { return text == null ? null : text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"); }
  public static <T> com.intellij.util.Function<T, String> createToStringFunction(Class<T> cls) { return new com.intellij.util.Function<T, String>() { public String fun(T o) { return String.valueOf(o); } }; }
  /**
   * Only newline, tab, carriage return, double quote and backslash are escaped in this stub, while
   * the IDE's version also escapes backspace, form feed and other unprintable characters.
   */
  public static String escapeStringCharacters(String s) {
    final StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '\n': b.append("\\n"); break;
        case '\t': b.append("\\t"); break;
        case '\r': b.append("\\r"); break;
        case '"': b.append("\\\""); break;
        case '\\': b.append("\\\\"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }
  /** The characters of s that the filter accepts. */
  public static String strip(String s, com.intellij.openapi.util.text.CharFilter filter) { StringBuilder b = new StringBuilder(); for (int i = 0; i < s.length(); i++) if (filter.accept(s.charAt(i))) b.append(s.charAt(i)); return b.toString(); }
  /** The number in the string, or defaultValue when it is null or no integer. */
  public static int parseInt(String string, int defaultValue) {
    if (string == null) return defaultValue;
    try {
      return Integer.parseInt(string);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
