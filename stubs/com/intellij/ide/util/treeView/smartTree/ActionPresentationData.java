// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.ActionPresentationData.
package com.intellij.ide.util.treeView.smartTree;

public class ActionPresentationData {
}
