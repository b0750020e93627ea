// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.AndFilter.
package com.intellij.psi.filters;

public class AndFilter {
}
