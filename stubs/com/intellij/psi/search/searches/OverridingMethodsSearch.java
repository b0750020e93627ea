// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.OverridingMethodsSearch.
package com.intellij.psi.search.searches;

public interface OverridingMethodsSearch {
}
