// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectManagerAdapter.
package com.intellij.openapi.project;

public abstract class ProjectManagerAdapter {
}
