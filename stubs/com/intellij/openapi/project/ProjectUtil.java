// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectUtil.
package com.intellij.openapi.project;

public class ProjectUtil {
}
