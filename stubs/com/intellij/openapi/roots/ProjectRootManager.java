// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ProjectRootManager.
package com.intellij.openapi.roots;

public interface ProjectRootManager {
  static ProjectRootManager getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.openapi.components.impl.EmptyServices.create(ProjectRootManager.class);
  }
  com.intellij.openapi.projectRoots.Sdk getProjectSdk();
}
