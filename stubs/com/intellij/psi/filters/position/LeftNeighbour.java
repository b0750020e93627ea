// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.LeftNeighbour.
package com.intellij.psi.filters.position;

public class LeftNeighbour {
}
