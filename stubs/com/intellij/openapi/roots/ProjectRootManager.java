// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ProjectRootManager.
package com.intellij.openapi.roots;

public interface ProjectRootManager extends com.intellij.openapi.util.ModificationTracker {
  /** The project's root manager component; else the roots of an empty project: none, and no SDK. */
  static ProjectRootManager getInstance(com.intellij.openapi.project.Project project) {
    final ProjectRootManager manager = project == null ? null : project.getComponent(ProjectRootManager.class);
    return manager != null ? manager : com.intellij.openapi.components.impl.EmptyServices.create(ProjectRootManager.class);
  }
  com.intellij.openapi.projectRoots.Sdk getProjectSdk();
  default com.intellij.openapi.vfs.VirtualFile[] getContentRoots() { return new com.intellij.openapi.vfs.VirtualFile[0]; }
  default com.intellij.openapi.vfs.VirtualFile[] getContentSourceRoots() { return new com.intellij.openapi.vfs.VirtualFile[0]; }
  default ProjectFileIndex getFileIndex() { return com.intellij.openapi.components.impl.EmptyServices.create(ProjectFileIndex.class); }
  default OrderEnumerator orderEntries(java.util.Collection<? extends com.intellij.openapi.module.Module> modules) { return new OrderEnumerator(); }
}
