// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ProjectRootManager.
package com.intellij.openapi.roots;

public interface ProjectRootManager {
}
