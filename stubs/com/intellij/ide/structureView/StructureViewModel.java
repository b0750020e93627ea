// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.StructureViewModel.
package com.intellij.ide.structureView;

public interface StructureViewModel {
  StructureViewTreeElement getRoot();
}
