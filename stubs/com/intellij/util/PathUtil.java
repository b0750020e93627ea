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
  /** The path with "." and ".." resolved and separators turned to slashes. */
  public static java.lang.String getCanonicalPath(java.lang.String p0) { return p0 == null ? null : java.nio.file.Paths.get(p0.replace('\\', '/')).normalize().toString().replace('\\', '/'); }

  /** The URL as a local path when it is a file URL ("file://" and "jar://" prefixes cut, "!/" kept). */
  public static String toPresentableUrl(String url) {
    int index = url.indexOf("://");
    // Slashes stay as they are; the IDE also turns them to the system's separator.
    return index < 0 ? url : url.substring(index + 3);
  }
    /** The part after the last '/' (or '\'); "" for a path ending with a separator. */
    public static String getFileName(String path) {
      int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
      return path.substring(i + 1);
    }
    /** The part before the last '/' (or '\'); "" when there is none. */
    public static String getParentPath(String path) {
      int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
      return i < 0 ? "" : path.substring(0, i);
    }
  public static String suggestFileName(String text) { return text.replaceAll("[^A-Za-z0-9_.-]", "_"); }
}
