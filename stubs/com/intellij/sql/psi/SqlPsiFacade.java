// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlPsiFacade.
package com.intellij.sql.psi;

import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.project.Project;
import com.intellij.sql.dialects.SqlLanguageDialect;

/**
 * Creates SQL PSI. The stand-in has no SQL parser, so nothing is created.
 */
public abstract class SqlPsiFacade {
  /**
   * Ignores the project and makes a new facade on each call; the real method returns the project's
   * one service instance.
   */
  public static SqlPsiFacade getInstance(Project project) {
    return new SqlPsiFacade() {
    };
  }

  public SqlFile createROFile(SqlLanguageDialect dialect, String text) {
    return null;
  }

  public ScriptModel<?> createScriptModel(SqlFile file) {
    return null;
  }
}
