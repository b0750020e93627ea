// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PerspectiveFileEditorProvider.
package com.intellij.util.xml.ui;

public abstract class PerspectiveFileEditorProvider {
  public abstract PerspectiveFileEditor createEditor(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file);
}
