// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.JavaDocElementType.
package com.intellij.psi.impl.source.tree;

public interface JavaDocElementType {
}
