// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.TextFilter.
package com.intellij.psi.filters;

public class TextFilter {
}
