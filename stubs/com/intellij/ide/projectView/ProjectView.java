// Stand-in for the host IDE (not rebuilt): com.intellij.ide.projectView.ProjectView.
package com.intellij.ide.projectView;

public interface ProjectView {
  static ProjectView getInstance(com.intellij.openapi.project.Project project) { return new ProjectView() { }; }
  /**
   * Does nothing here, while the IDE rebuilds its project view tree.
   */
  default void refresh() { }
}
