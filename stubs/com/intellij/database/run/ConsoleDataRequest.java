// Stand-in for the host IDE (not rebuilt): com.intellij.database.run.ConsoleDataRequest.
package com.intellij.database.run;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.editor.Editor;

public class ConsoleDataRequest {
  private final JdbcConsole myConsole;
  private final ScriptModel<?> myModel;

  protected ConsoleDataRequest(JdbcConsole console, ScriptModel<?> model) {
    myConsole = console;
    myModel = model;
  }

  /**
   * Only the console and model are kept; editor, parameters and preview are dropped here.
   */
  public static ConsoleDataRequest newConsoleRequest(JdbcConsole console, Editor editor, ScriptModel<?> model, Object parameters, boolean preview) {
    return new ConsoleDataRequest(console, model);
  }
}
