// Stand-in for the host IDE (not rebuilt): com.intellij.execution.console.ConsoleHistoryController.
package com.intellij.execution.console;

import com.intellij.execution.process.ConsoleHistoryModel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/**
 * Keeps a console's input history (by type and id) and the action browsing it.
 */
public class ConsoleHistoryController {
  private final ConsoleHistoryModel myModel;

  public ConsoleHistoryController(String type, String persistenceId, LanguageConsoleImpl console, ConsoleHistoryModel model) {
    myModel = model;
  }

  public ConsoleHistoryModel getModel() {
    return myModel;
  }

  public AnAction getBrowseHistory() {
    // Does nothing when run, unlike the IDE's history browser.
    return new AnAction("Browse History") {
      public void actionPerformed(AnActionEvent e) {
      }
    };
  }

  /** Binds the history keys to the console editor; the stand-in host has none. */
  public void install() {
  }
}
