// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.SimpleTreeStructure.
package com.intellij.ui.treeStructure;

public class SimpleTreeStructure {
}
