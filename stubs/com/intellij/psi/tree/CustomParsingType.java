// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.CustomParsingType.
package com.intellij.psi.tree;

public interface CustomParsingType {
}
