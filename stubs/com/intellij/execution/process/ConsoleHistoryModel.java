// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ConsoleHistoryModel.
package com.intellij.execution.process;

public class ConsoleHistoryModel {
}
