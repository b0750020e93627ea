// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ex.ProjectRootManagerEx.
package com.intellij.openapi.roots.ex;

public interface ProjectRootManagerEx {
  /**
   * A new instance each call, not the project's service.
   */
  static com.intellij.openapi.roots.ex.ProjectRootManagerEx getInstanceEx(com.intellij.openapi.project.Project p0) { return new ProjectRootManagerEx() {}; }
  default com.intellij.openapi.roots.ProjectFileIndex getFileIndex() { return com.intellij.openapi.components.impl.EmptyServices.create(com.intellij.openapi.roots.ProjectFileIndex.class); }
  /** Runs the change and tells the roots listeners; the stand-in host has no listeners to tell. */
  default void makeRootsChange(Runnable runnable, boolean fileTypes, boolean fireEvents) { runnable.run(); }
}
