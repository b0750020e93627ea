// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.FileElement.
package com.intellij.psi.impl.source.tree;

public class FileElement {
}
