// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.DirectClassInheritorsSearch.
package com.intellij.psi.search.searches;

public interface DirectClassInheritorsSearch {
}
