// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.StructureViewTreeElement.
package com.intellij.ide.structureView;

/** A node of the structure view: a value and its children. */
public interface StructureViewTreeElement extends com.intellij.ide.util.treeView.smartTree.TreeElement {
  Object getValue();
}
