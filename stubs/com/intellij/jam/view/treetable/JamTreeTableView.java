// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.treetable.JamTreeTableView.
package com.intellij.jam.view.treetable;

public class JamTreeTableView {
}
