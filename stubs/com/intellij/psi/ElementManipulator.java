// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ElementManipulator.
package com.intellij.psi;

public interface ElementManipulator<T> {
}
