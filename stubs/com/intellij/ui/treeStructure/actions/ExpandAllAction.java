// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.actions.ExpandAllAction.
package com.intellij.ui.treeStructure.actions;

public class ExpandAllAction {
}
