// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.Tree.
package com.intellij.ui.treeStructure;

public class Tree extends javax.swing.JTree {
}
