// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.TrueFilter.
package com.intellij.psi.filters;

public interface TrueFilter {
}
