// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.OSProcessHandler.
package com.intellij.execution.process;

public class OSProcessHandler {
}
