// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.ClassUtil.
package com.intellij.psi.util;

public class ClassUtil {
  /** The part of the qualified class name before its last dot; "" for a name without one. */
  public static String extractPackageName(String className) {
    final int dot = className.lastIndexOf('.');
    return dot < 0 ? "" : className.substring(0, dot);
  }
}
