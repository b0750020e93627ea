// Stand-in for the host IDE (not rebuilt): com.intellij.util.EnvironmentUtil.
package com.intellij.util;

public class EnvironmentUtil {
  public static java.util.Map<String, String> getEnviromentProperties() { return new java.util.HashMap<String, String>(System.getenv()); }
}
