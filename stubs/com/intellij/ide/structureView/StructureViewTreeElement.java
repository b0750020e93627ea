// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.StructureViewTreeElement.
package com.intellij.ide.structureView;

public interface StructureViewTreeElement {
}
