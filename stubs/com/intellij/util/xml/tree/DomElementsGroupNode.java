// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.DomElementsGroupNode.
package com.intellij.util.xml.tree;

public interface DomElementsGroupNode {
}
