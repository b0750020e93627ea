// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.LeafPsiElement.
package com.intellij.psi.impl.source.tree;

public class LeafPsiElement {
}
