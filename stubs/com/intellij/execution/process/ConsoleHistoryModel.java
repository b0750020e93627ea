// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ConsoleHistoryModel.
package com.intellij.execution.process;

import java.util.LinkedList;

/** The entries of a console's input history, most recent first. */
public class ConsoleHistoryModel {
  private final LinkedList<String> myHistory = new LinkedList<String>();

  public void addToHistory(String statement) {
    myHistory.remove(statement);
    myHistory.addFirst(statement);
  }
}
