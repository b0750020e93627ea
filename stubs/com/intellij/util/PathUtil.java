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
}
