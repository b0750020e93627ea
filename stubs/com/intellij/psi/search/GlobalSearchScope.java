// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.GlobalSearchScope.
package com.intellij.psi.search;

public class GlobalSearchScope {
}
