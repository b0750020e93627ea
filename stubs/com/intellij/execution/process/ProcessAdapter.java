// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessAdapter.
package com.intellij.execution.process;

public abstract class ProcessAdapter {
}
