// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.NameUtil.
package com.intellij.psi.codeStyle;

public class NameUtil {
  /**
   * The words of a name in lower case: camel-case humps, runs of digits, and every other character
   * (such as '_') as a word of its own. "ORDER_ITEMS" gives "order", "_", "items".
   */
  public static String[] nameToWordsLowerCase(String name) {
    final java.util.List<String> words = new java.util.ArrayList<String>();
    int i = 0;
    while (i < name.length()) {
      final char c = name.charAt(i);
      int j = i + 1;
      if (Character.isDigit(c)) {
        while (j < name.length() && Character.isDigit(name.charAt(j))) j++;
      }
      else if (Character.isUpperCase(c)) {
        while (j < name.length() && Character.isUpperCase(name.charAt(j))) j++;
        if (j < name.length() && Character.isLowerCase(name.charAt(j))) {
          if (j - i > 1) j--;
          while (j < name.length() && Character.isLowerCase(name.charAt(j))) j++;
        }
      }
      else if (Character.isLetter(c)) {
        while (j < name.length() && Character.isLowerCase(name.charAt(j))) j++;
      }
      words.add(name.substring(i, j).toLowerCase(java.util.Locale.ENGLISH));
      i = j;
    }
    return words.toArray(new String[0]);
  }
  /** The words of a camel-case name: "ManagedBean" gives "Managed", "Bean". */
  public static String[] nameToWords(String name) {
    java.util.List<String> words = new java.util.ArrayList<String>();
    int start = 0;
    for (int i = 1; i <= name.length(); i++) {
      if (i == name.length() || Character.isUpperCase(name.charAt(i)) && !Character.isUpperCase(name.charAt(i - 1))) {
        words.add(name.substring(start, i));
        start = i;
      }
    }
    return words.toArray(new String[0]);
  }
}
