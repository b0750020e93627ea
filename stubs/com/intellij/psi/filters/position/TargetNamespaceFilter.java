// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.TargetNamespaceFilter.
package com.intellij.psi.filters.position;

public class TargetNamespaceFilter {
}
