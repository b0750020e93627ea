// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.StringPattern.
package com.intellij.patterns;

public class StringPattern extends ObjectPattern<String, StringPattern> {
  public StringPattern() {
    super(String.class);
  }

  /** Some character of the string matches the pattern. */
  public StringPattern contains(final ElementPattern<Character> pattern) {
    return with((o, c) -> {
      String s = (String)o;
      for (int i = 0; i < s.length(); i++) {
        if (pattern.accepts(s.charAt(i), c)) return true;
      }
      return false;
    });
  }

  public StringPattern startsWith(final String prefix) {
    return with((o, c) -> ((String)o).startsWith(prefix));
  }

  public StringPattern endsWith(final String suffix) {
    return with((o, c) -> ((String)o).endsWith(suffix));
  }
  public StringPattern longerThan(final int minLength) {
    return with((o, c) -> ((String)o).length() > minLength);
  }
}
