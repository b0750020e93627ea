// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.actions.CollapseAllAction.
package com.intellij.ui.treeStructure.actions;

public class CollapseAllAction {
}
