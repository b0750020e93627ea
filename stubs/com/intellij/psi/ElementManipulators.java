// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ElementManipulators.
package com.intellij.psi;

public interface ElementManipulators {
}
