// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectBundle.
package com.intellij.openapi.project;

public class ProjectBundle {
}
