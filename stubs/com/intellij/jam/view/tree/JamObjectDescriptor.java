// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamObjectDescriptor.
package com.intellij.jam.view.tree;

public class JamObjectDescriptor<T> {
}
