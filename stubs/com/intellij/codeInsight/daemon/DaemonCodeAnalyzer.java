// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.DaemonCodeAnalyzer.
package com.intellij.codeInsight.daemon;

public interface DaemonCodeAnalyzer {
  /**
   * Does nothing here; the host re-runs highlighting.
   */
  default void restart() { }
  static com.intellij.codeInsight.daemon.DaemonCodeAnalyzer getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(DaemonCodeAnalyzer.class); }
}
