// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.OrFilter.
package com.intellij.psi.filters;

public class OrFilter {
}
