// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ClassFilter.
package com.intellij.psi.filters;

public class ClassFilter {
}
