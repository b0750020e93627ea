// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.SystemInfo.
package com.intellij.openapi.util;

public interface SystemInfo {
  boolean isWindows = System.getProperty("os.name").startsWith("Windows");
  boolean isMac = System.getProperty("os.name").startsWith("Mac");
  boolean isFileSystemCaseSensitive = !isWindows && !isMac;
}
