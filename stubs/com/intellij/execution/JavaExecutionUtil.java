// Stand-in for the host IDE (not rebuilt): com.intellij.execution.JavaExecutionUtil.
package com.intellij.execution;

public class JavaExecutionUtil {
}
