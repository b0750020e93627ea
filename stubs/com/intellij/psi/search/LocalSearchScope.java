// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.LocalSearchScope.
package com.intellij.psi.search;

public class LocalSearchScope {
}
