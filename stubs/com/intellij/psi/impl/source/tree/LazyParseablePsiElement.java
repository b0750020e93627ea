// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.LazyParseablePsiElement.
package com.intellij.psi.impl.source.tree;

public class LazyParseablePsiElement {
}
