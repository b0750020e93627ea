// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ScriptModel.
package com.intellij.persistence.run;

/**
 * The statements (and their parameters) of a console script.
 */
public interface ScriptModel {
  int getStatementsCount();

  String getStatementText(int index);
}
