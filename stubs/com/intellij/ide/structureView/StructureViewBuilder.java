// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.StructureViewBuilder.
package com.intellij.ide.structureView;

public interface StructureViewBuilder {
  StructureView createStructureView(com.intellij.openapi.fileEditor.FileEditor fileEditor, com.intellij.openapi.project.Project project);
}
