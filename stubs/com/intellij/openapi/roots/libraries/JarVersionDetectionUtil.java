// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.JarVersionDetectionUtil.
package com.intellij.openapi.roots.libraries;

public class JarVersionDetectionUtil {
  /** The version in the manifest of the module's library jar holding the class; the stand-in host finds no such jar. */
  public static String detectJarVersion(String detectionClass, com.intellij.openapi.module.Module module) { return null; }
}
