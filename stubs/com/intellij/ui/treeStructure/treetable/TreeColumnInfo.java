// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.treetable.TreeColumnInfo.
package com.intellij.ui.treeStructure.treetable;

public class TreeColumnInfo {
}
