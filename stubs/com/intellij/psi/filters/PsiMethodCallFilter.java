// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.PsiMethodCallFilter.
package com.intellij.psi.filters;

public class PsiMethodCallFilter {
}
