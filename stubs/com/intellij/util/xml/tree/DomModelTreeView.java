// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.DomModelTreeView.
package com.intellij.util.xml.tree;

public class DomModelTreeView {
}
