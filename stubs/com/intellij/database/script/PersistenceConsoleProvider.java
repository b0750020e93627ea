// Stand-in for the host IDE (not rebuilt): com.intellij.database.script.PersistenceConsoleProvider.
package com.intellij.database.script;

public interface PersistenceConsoleProvider {
  /**
   * One way to run a statement: on a data source, in a session.
   */
  interface Runner {
    String getTitle();

    void run();
  }
}
