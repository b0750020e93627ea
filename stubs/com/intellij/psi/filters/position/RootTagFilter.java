// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.RootTagFilter.
package com.intellij.psi.filters.position;

public class RootTagFilter {
}
