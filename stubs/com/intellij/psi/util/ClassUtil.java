// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.ClassUtil.
package com.intellij.psi.util;

public class ClassUtil {
  public static java.lang.String extractPackageName(java.lang.String p0) { return null; }
}
