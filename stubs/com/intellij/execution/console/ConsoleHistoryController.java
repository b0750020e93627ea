// Stand-in for the host IDE (not rebuilt): com.intellij.execution.console.ConsoleHistoryController.
package com.intellij.execution.console;

public class ConsoleHistoryController {
}
