// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.FilterPattern.
package com.intellij.psi.filters.position;

public class FilterPattern {
}
