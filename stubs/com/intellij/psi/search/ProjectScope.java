// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.ProjectScope.
package com.intellij.psi.search;

public interface ProjectScope {
}
