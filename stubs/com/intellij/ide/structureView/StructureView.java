// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.StructureView.
package com.intellij.ide.structureView;

public interface StructureView {
  StructureViewModel getTreeModel();
}
