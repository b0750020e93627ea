// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.GenericValueUtil.
package com.intellij.util.xml;

public class GenericValueUtil {
  public static boolean containsString(java.util.List p0, java.lang.String p1) { return false; }
  public static boolean containsValue(java.util.List p0, com.intellij.psi.PsiFile p1) { return false; }
  public static java.util.Collection<java.lang.String> getClassStringCollection(java.util.List p0, gnu.trove.THashSet p1) { return null; }
  public static java.util.Collection<java.lang.String> getStringCollection(java.util.List p0, gnu.trove.THashSet p1) { return null; }
}
