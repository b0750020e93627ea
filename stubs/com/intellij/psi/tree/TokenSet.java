// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.TokenSet.
package com.intellij.psi.tree;

public interface TokenSet {
}
