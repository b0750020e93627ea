// Stand-in for the host IDE (not rebuilt): com.intellij.util.PathUtil.
package com.intellij.util;

public class PathUtil {
  /**
   * The jar or classes folder the class was loaded from.
   */
  public static String getJarPathForClass(Class<?> aClass) {
    try {
      return new java.io.File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
    catch (java.net.URISyntaxException e) {
      throw new RuntimeException(e);
    }
  }
  public static java.lang.String getCanonicalPath(java.lang.String p0) { return null; }

  /** The URL as a local path when it is a file URL ("file://" and "jar://" prefixes cut, "!/" kept). */
  public static String toPresentableUrl(String url) {
    int index = url.indexOf("://");
    return index < 0 ? url : url.substring(index + 3);
  }
}
