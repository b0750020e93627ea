// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.CompositeElement.
package com.intellij.psi.impl.source.tree;

public class CompositeElement {
}
