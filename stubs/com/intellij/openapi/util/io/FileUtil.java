// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.io.FileUtil.
package com.intellij.openapi.util.io;

public class FileUtil {
  public static String toSystemDependentName(String fileName) {
    return fileName.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
  }
  public static String toSystemIndependentName(String fileName) {
    return fileName.replace('\\', '/');
  }
}
