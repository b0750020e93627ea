// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.tree.TreeUtil.
package com.intellij.util.ui.tree;

public class TreeUtil {
}
