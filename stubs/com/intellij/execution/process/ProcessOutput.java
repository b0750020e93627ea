// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessOutput.
package com.intellij.execution.process;

public interface ProcessOutput {
}
