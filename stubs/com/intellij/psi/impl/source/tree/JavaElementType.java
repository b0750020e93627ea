// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.JavaElementType.
package com.intellij.psi.impl.source.tree;

public interface JavaElementType {
}
