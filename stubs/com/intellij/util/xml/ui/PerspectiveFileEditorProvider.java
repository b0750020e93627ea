// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PerspectiveFileEditorProvider.
package com.intellij.util.xml.ui;

public abstract class PerspectiveFileEditorProvider implements com.intellij.openapi.fileEditor.FileEditorProvider {
  public abstract PerspectiveFileEditor createEditor(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file);
  public abstract boolean accept(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file);
  public double getWeight() {
    return 0;
  }
}
