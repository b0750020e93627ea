// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ProgramRunnerUtil.
package com.intellij.execution;

public class ProgramRunnerUtil {
}
