// Stand-in for the host IDE (not rebuilt): com.intellij.ui.dualView.TreeTableView.
package com.intellij.ui.dualView;

public interface TreeTableView {
}
