// Stand-in for the host IDE (not rebuilt): com.intellij.database.intentions.RunQueryInConsoleIntentionAction.
package com.intellij.database.intentions;

import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.openapi.editor.Editor;

import java.util.List;

public class RunQueryInConsoleIntentionAction {
  /**
   * Runs the only runner, or lets the user choose; the stand-in has no UI to choose in, so it runs the first.
   */
  public static void chooseAndRunRunners(List<PersistenceConsoleProvider.Runner> runners, Editor editor, Object target) {
    if (!runners.isEmpty()) runners.get(0).run();
  }
}
