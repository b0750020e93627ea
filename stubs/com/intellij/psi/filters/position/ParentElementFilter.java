// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.ParentElementFilter.
package com.intellij.psi.filters.position;

public class ParentElementFilter {
}
