// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.BaseDomElementNode.
package com.intellij.util.xml.tree;

public interface BaseDomElementNode {
}
