// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditor.
package com.intellij.openapi.fileEditor;

public interface FileEditor {
  default com.intellij.ide.structureView.StructureViewBuilder getStructureViewBuilder() { return null; }
}
