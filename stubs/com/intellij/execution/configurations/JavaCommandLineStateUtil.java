// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.JavaCommandLineStateUtil.
package com.intellij.execution.configurations;

public class JavaCommandLineStateUtil {
  /**
   * Returns null in this stub, unlike the IDE, which starts the process.
   */
  public static com.intellij.execution.process.OSProcessHandler startProcess(com.intellij.execution.configurations.GeneralCommandLine p0) { return null; }
}
