// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.NamespaceFilter.
package com.intellij.psi.filters.position;

public class NamespaceFilter {
}
