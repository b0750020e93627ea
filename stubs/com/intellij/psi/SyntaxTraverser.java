// Stand-in for the host IDE (not rebuilt): com.intellij.psi.SyntaxTraverser.
package com.intellij.psi;

public interface SyntaxTraverser {
}
