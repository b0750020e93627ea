// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.StructureViewComposite.
package com.intellij.ide.structureView.impl;

/**
 * An interface holding only the descriptor here, whereas IntelliJ's StructureViewComposite is a
 * class that is itself a StructureView.
 */
public interface StructureViewComposite {

  class StructureViewDescriptor {
    public final String title;
    public final com.intellij.ide.structureView.StructureView structureView;
    public final javax.swing.Icon icon;

    public StructureViewDescriptor(String title, com.intellij.ide.structureView.StructureView structureView, javax.swing.Icon icon) {
      this.title = title;
      this.structureView = structureView;
      this.icon = icon;
    }
  }
}
