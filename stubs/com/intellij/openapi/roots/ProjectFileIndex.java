// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ProjectFileIndex.
package com.intellij.openapi.roots;

public interface ProjectFileIndex {
}
