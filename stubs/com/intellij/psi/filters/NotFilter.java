// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.NotFilter.
package com.intellij.psi.filters;

public class NotFilter {
}
