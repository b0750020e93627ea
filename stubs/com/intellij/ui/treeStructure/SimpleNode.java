// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.SimpleNode.
package com.intellij.ui.treeStructure;

public class SimpleNode {
}
