// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamNodeDescriptor.
package com.intellij.jam.view.tree;

public class JamNodeDescriptor<T> {
}
