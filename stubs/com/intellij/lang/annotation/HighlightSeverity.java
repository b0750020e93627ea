// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.HighlightSeverity.
package com.intellij.lang.annotation;

/**
 * Equal here only as the same instance; the host's class overrides equals.
 */
public class HighlightSeverity implements Comparable<HighlightSeverity> {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK_WARNING", 200);
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 300);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);

  public final String myName;
  private final int myVal;

  public HighlightSeverity(String name, int val) {
    myName = name;
    myVal = val;
  }

  public int compareTo(HighlightSeverity o) {
    return Integer.compare(myVal, o.myVal);
  }

  public String toString() {
    return myName;
  }
}
