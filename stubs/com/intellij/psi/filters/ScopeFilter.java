// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ScopeFilter.
package com.intellij.psi.filters;

public class ScopeFilter {
}
