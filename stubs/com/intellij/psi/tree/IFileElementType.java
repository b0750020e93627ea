// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.IFileElementType.
package com.intellij.psi.tree;

public class IFileElementType {
}
