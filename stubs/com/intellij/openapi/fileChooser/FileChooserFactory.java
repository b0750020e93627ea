// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserFactory.
package com.intellij.openapi.fileChooser;

public interface FileChooserFactory {
  static com.intellij.openapi.fileChooser.FileChooserFactory getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(FileChooserFactory.class); }
  /** A chooser for the descriptor's files; the stand-in host shows none, so it gives back the file it starts from (none without one). */
  default com.intellij.openapi.fileChooser.FileChooserDialog createFileChooser(com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor, com.intellij.openapi.project.Project project) {
    return (toSelect, p) -> toSelect == null ? com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY : new com.intellij.openapi.vfs.VirtualFile[]{toSelect};
  }
  default void installFileCompletion(javax.swing.JTextField p0, com.intellij.openapi.fileChooser.FileChooserDescriptor p1, boolean p2, Object p3) { }
  /** Completes paths as the user types in the field; the stand-in host installs nothing. */
  default void installFileCompletion(javax.swing.JTextField field, FileChooserDescriptor descriptor, boolean showHidden, com.intellij.openapi.Disposable parent) { }
}
