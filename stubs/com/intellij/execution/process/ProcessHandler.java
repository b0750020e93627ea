// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessHandler.
package com.intellij.execution.process;

public class ProcessHandler {
}
