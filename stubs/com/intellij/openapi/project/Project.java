// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.Project.
package com.intellij.openapi.project;

public interface Project {
}
