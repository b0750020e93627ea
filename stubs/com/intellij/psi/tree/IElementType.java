// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.IElementType.
package com.intellij.psi.tree;

public class IElementType {
}
