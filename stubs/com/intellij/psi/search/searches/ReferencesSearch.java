// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.ReferencesSearch.
package com.intellij.psi.search.searches;

public interface ReferencesSearch {
}
