// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Comparing.
package com.intellij.openapi.util;

public class Comparing {
  /** Arrays are equal when their elements are. */
  public static boolean equal(Object[] a, Object[] b) {
    return java.util.Arrays.equals(a, b);
  }
  public static <T extends Comparable<T>> int compare(T a, T b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return a.compareTo(b);
  }
  public static boolean equal(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }
  public static boolean strEqual(String a, String b) {
    return strEqual(a, b, true);
  }
  /** Null and "" count as equal. */
  public static boolean strEqual(String a, String b, boolean caseSensitive) {
    return equal(a == null ? "" : a, b == null ? "" : b, caseSensitive);
  }
  public static boolean equal(String a, String b, boolean caseSensitive) {
    if (a == null || b == null) return a == b;
    return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
  }
  public static <T> boolean haveEqualElements(java.util.Collection<? extends T> a, java.util.Collection<? extends T> b) { return a.size() == b.size() && new java.util.HashSet<T>(a).equals(new java.util.HashSet<T>(b)); }
}
