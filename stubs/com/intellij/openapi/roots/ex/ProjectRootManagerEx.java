// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ex.ProjectRootManagerEx.
package com.intellij.openapi.roots.ex;

public interface ProjectRootManagerEx {
}
