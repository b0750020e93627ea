// Stand-in for the host IDE (not rebuilt): com.intellij.database.console.DatabaseRunners.
package com.intellij.database.console;

import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;

import java.util.Collections;
import java.util.List;

public class DatabaseRunners {
  /**
   * @return one runner per data source; the stand-in has no data sources
   */
  public static List<PersistenceConsoleProvider.Runner> getRunners(List<?> dataSources, Project project, Object target, String title,
                                                                  Consumer<Object> sessionConsumer) {
    return Collections.emptyList();
  }
}
