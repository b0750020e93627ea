// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.SearchScope.
package com.intellij.psi.search;

public interface SearchScope {
}
