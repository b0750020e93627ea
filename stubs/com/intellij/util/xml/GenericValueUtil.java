// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.GenericValueUtil.
package com.intellij.util.xml;

public class GenericValueUtil {
  public static boolean containsString(java.util.List p0, java.lang.String p1) { return false; }
  /** Whether one of the values holds value. */
  public static <T> boolean containsValue(java.util.Collection<? extends GenericValue<? extends T>> values, T value) {
    for (GenericValue<? extends T> v : values) {
      if (v != null && value != null && value.equals(v.getValue())) return true;
    }
    return false;
  }
  public static java.util.Collection<java.lang.String> getClassStringCollection(java.util.List p0, gnu.trove.THashSet p1) { return null; }
  public static java.util.Collection<java.lang.String> getStringCollection(java.util.List p0, gnu.trove.THashSet p1) { return null; }
}
