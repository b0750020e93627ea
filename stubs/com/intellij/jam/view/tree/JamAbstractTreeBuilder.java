// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamAbstractTreeBuilder.
package com.intellij.jam.view.tree;

public class JamAbstractTreeBuilder {
}
