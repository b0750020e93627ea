// Stand-in for the host IDE (not rebuilt): com.intellij.analysis.AnalysisScope.
package com.intellij.analysis;

public class AnalysisScope {
  /** No file is in it: the project has no content. */
  public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }
  public AnalysisScope(com.intellij.openapi.project.Project project) {
  }
}
