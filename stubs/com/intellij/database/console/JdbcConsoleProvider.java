// Stand-in for the host IDE (not rebuilt): com.intellij.database.console.JdbcConsoleProvider.
package com.intellij.database.console;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Finds or opens the console of a file. The stand-in has no data sources and so no consoles.
 */
public class JdbcConsoleProvider {
  public static JdbcConsole getValidConsole(Project project, VirtualFile file) {
    return null;
  }

  public static JdbcConsole attachConsole(Project project, Object session, VirtualFile file) {
    return null;
  }
}
