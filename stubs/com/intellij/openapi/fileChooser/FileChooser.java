// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooser.
package com.intellij.openapi.fileChooser;

public interface FileChooser {
  /** The stand-in host shows no chooser: nothing is chosen. */
  static com.intellij.openapi.vfs.VirtualFile chooseFile(java.awt.Component parent, FileChooserDescriptor descriptor, com.intellij.openapi.vfs.VirtualFile toSelect) { return null; }
  /**
   * Gives null at once; the IDE shows a dialog.
   */
  static com.intellij.openapi.vfs.VirtualFile chooseFile(com.intellij.openapi.project.Project project, FileChooserDescriptor descriptor, com.intellij.openapi.vfs.VirtualFile toSelect) { return null; }
  /** The stand-in host shows no chooser: nothing is chosen. */
  static com.intellij.openapi.vfs.VirtualFile[] chooseFiles(com.intellij.openapi.project.Project p0, com.intellij.openapi.fileChooser.FileChooserDescriptor p1) { return new com.intellij.openapi.vfs.VirtualFile[0]; }
}
