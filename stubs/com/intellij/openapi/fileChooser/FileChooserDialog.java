// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserDialog.
package com.intellij.openapi.fileChooser;

public interface FileChooserDialog {
  /** The files chosen, starting from the given one; empty when none is chosen. */
  com.intellij.openapi.vfs.VirtualFile[] choose(com.intellij.openapi.vfs.VirtualFile toSelect, com.intellij.openapi.project.Project project);
}
