// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.AbstractDomElementNode.
package com.intellij.util.xml.tree;

public interface AbstractDomElementNode {
}
