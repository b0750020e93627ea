// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.CapturingProcessHandler.
package com.intellij.execution.process;

public class CapturingProcessHandler {
}
