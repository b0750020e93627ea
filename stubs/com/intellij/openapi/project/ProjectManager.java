// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectManager.
package com.intellij.openapi.project;

public interface ProjectManager {
}
