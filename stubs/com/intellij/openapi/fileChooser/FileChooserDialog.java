// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserDialog.
package com.intellij.openapi.fileChooser;

public interface FileChooserDialog {
  default com.intellij.openapi.vfs.VirtualFile[] choose(com.intellij.openapi.vfs.VirtualFile p0, com.intellij.openapi.project.Project p1) { return null; }
}
