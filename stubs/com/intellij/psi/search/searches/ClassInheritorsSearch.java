// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.ClassInheritorsSearch.
package com.intellij.psi.search.searches;

public interface ClassInheritorsSearch {
}
