// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessOutputTypes.
package com.intellij.execution.process;

public interface ProcessOutputTypes {
}
