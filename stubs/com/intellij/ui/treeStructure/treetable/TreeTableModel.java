// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.treetable.TreeTableModel.
package com.intellij.ui.treeStructure.treetable;

public interface TreeTableModel {
}
