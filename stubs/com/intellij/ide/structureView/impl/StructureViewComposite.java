// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.StructureViewComposite.
package com.intellij.ide.structureView.impl;

public interface StructureViewComposite {
}
