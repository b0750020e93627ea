// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditor.
package com.intellij.openapi.fileEditor;

public interface FileEditor extends com.intellij.openapi.Disposable {
  default com.intellij.ide.structureView.StructureViewBuilder getStructureViewBuilder() { return null; }
}
