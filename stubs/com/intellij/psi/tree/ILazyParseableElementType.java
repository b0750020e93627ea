// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ILazyParseableElementType.
package com.intellij.psi.tree;

public interface ILazyParseableElementType {
}
