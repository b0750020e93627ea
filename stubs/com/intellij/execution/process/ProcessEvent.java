// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessEvent.
package com.intellij.execution.process;

public interface ProcessEvent {
}
