// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamTreeStructure.
package com.intellij.jam.view.tree;

public interface JamTreeStructure {
}
