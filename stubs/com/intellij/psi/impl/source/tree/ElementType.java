// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.ElementType.
package com.intellij.psi.impl.source.tree;

public interface ElementType {
}
