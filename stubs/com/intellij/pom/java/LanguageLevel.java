// Stand-in for the host IDE (not rebuilt): com.intellij.pom.java.LanguageLevel.
package com.intellij.pom.java;

public enum LanguageLevel {
  JDK_1_3, JDK_1_4, JDK_1_5, JDK_1_6, JDK_1_7;

  public static final LanguageLevel HIGHEST = JDK_1_7;

  /** The level of a "source" setting such as "1.5" or "5"; null when not known. */
  public static LanguageLevel parse(String value) {
    if (value == null) return null;
    final String v = value.startsWith("1.") ? value.substring(2) : value;
    for (LanguageLevel level : values()) {
      if (level.name().endsWith("_" + v)) return level;
    }
    return null;
  }

  public boolean isAtLeast(LanguageLevel level) {
    return compareTo(level) >= 0;
  }
}
