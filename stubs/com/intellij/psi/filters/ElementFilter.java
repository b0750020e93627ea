// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ElementFilter.
package com.intellij.psi.filters;

public interface ElementFilter {
}
