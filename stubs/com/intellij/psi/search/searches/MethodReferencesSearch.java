// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.MethodReferencesSearch.
package com.intellij.psi.search.searches;

public interface MethodReferencesSearch {
}
