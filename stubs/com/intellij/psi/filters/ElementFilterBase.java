// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ElementFilterBase.
package com.intellij.psi.filters;

public class ElementFilterBase<T> {
}
