// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.JdkUtil.
package com.intellij.openapi.projectRoots;

public class JdkUtil {
  public static boolean useDynamicClasspath(com.intellij.openapi.project.Project project) {
    return false;
  }
}
