// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.OutputHandler.
package com.intellij.persistence.run;

/**
 * Where a console engine writes: text lines, errors and the table of a query result.
 */
public interface OutputHandler {
  void print(String text);

  /** Brings the output to front. */
  void forceSelect();

  /** Reports an error: the message when given, else the throwable. */
  void error(String message, Throwable t);

  TabularDataHandler getTabularDataHandler();

  interface Ex extends OutputHandler {
  }
}
