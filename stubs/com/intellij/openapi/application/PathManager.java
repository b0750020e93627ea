// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.PathManager.
package com.intellij.openapi.application;

public interface PathManager {
  /**
   * Under the temp folder here, unlike IntelliJ's configured system directory.
   */
  static String getSystemPath() { return System.getProperty("java.io.tmpdir") + java.io.File.separator + "host-system"; }
  static java.io.File findFileInLibDirectory(String relativePath) { return new java.io.File(getHomePath() + java.io.File.separator + "lib" + java.io.File.separator + relativePath); }
  /** The folder the stand-in host is installed in: the one above its classes (target/ in the build, whose lib/ the build fills). */
  static String getHomePath() { return new java.io.File(com.intellij.util.PathUtil.getJarPathForClass(PathManager.class)).getParent(); }
  /** The jar or classes folder the resource (an absolute path) is loaded from by the class's loader; null if not found. */
  static String getResourceRoot(Class<?> context, String path) {
    java.net.URL url = context.getResource(path);
    if (url == null) return null;
    String s = url.toExternalForm();
    if (s.startsWith("jar:")) s = s.substring(4, s.indexOf("!/"));
    else if (s.endsWith(path)) s = s.substring(0, s.length() - path.length());
    try {
      return new java.io.File(new java.net.URI(s)).getPath();
    }
    catch (Exception e) {
      return null;
    }
  }
}
