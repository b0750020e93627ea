// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.JavaCommandLineStateUtil.
package com.intellij.execution.configurations;

public class JavaCommandLineStateUtil {
}
