// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessListener.
package com.intellij.execution.process;

public abstract class ProcessListener {
}
