// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.SuperMethodsSearch.
package com.intellij.psi.search.searches;

public interface SuperMethodsSearch {
}
