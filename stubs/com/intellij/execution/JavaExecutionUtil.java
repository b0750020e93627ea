// Stand-in for the host IDE (not rebuilt): com.intellij.execution.JavaExecutionUtil.
package com.intellij.execution;

public class JavaExecutionUtil {
  public static boolean isNewName(java.lang.String p0) { return false; }
}
