// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Comparing.
package com.intellij.openapi.util;

public class Comparing {
  /** Arrays are equal when their elements are. */
  public static boolean equal(Object[] a, Object[] b) {
    return java.util.Arrays.equals(a, b);
  }
}
