// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.TreeBasedStructureViewBuilder.
package com.intellij.ide.structureView;

/** Builds a structure view that shows the tree of its model. */
public abstract class TreeBasedStructureViewBuilder implements StructureViewBuilder {
  public abstract StructureViewModel createStructureViewModel();

  /**
   * Gives a view exposing only the model, unlike the IDE, which builds a tree component for it.
   */
  public StructureView createStructureView(com.intellij.openapi.fileEditor.FileEditor fileEditor, com.intellij.openapi.project.Project project) {
    final StructureViewModel model = createStructureViewModel();
    return () -> model;
  }
}
