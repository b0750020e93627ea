// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.AllOverridingMethodsSearch.
package com.intellij.psi.search.searches;

public interface AllOverridingMethodsSearch {
}
