// Stand-in for the host IDE (not rebuilt): com.intellij.database.console.JdbcConsole.
package com.intellij.database.console;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public interface JdbcConsole {
  Project getProject();

  Language getLanguage();

  DataMessageBus getMessageBus();

  interface DataMessageBus {
    DataProducer getDataProducer();
  }

  interface DataProducer {
    void processRequest(com.intellij.database.run.ConsoleDataRequest request);
  }
}
