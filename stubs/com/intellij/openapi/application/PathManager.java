// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.PathManager.
package com.intellij.openapi.application;

public interface PathManager {
  static String getSystemPath() { return System.getProperty("java.io.tmpdir") + java.io.File.separator + "idea-system"; }
  static java.io.File findFileInLibDirectory(String relativePath) { return new java.io.File(getHomePath() + java.io.File.separator + "lib" + java.io.File.separator + relativePath); }
  static String getHomePath() { return System.getProperty("idea.home.path", System.getProperty("user.dir")); }
}
