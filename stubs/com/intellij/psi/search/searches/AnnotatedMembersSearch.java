// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.AnnotatedMembersSearch.
package com.intellij.psi.search.searches;

public interface AnnotatedMembersSearch {
}
