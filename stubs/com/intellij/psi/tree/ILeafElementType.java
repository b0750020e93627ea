// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ILeafElementType.
package com.intellij.psi.tree;

public interface ILeafElementType {
}
