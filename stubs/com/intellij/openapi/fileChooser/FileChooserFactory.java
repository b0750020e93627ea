// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserFactory.
package com.intellij.openapi.fileChooser;

public interface FileChooserFactory {
  static com.intellij.openapi.fileChooser.FileChooserFactory getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(FileChooserFactory.class); }
  default com.intellij.openapi.fileChooser.FileChooserDialog createFileChooser(com.intellij.openapi.fileChooser.FileChooserDescriptor p0, com.intellij.openapi.project.Project p1) { return null; }
  default void installFileCompletion(javax.swing.JTextField p0, com.intellij.openapi.fileChooser.FileChooserDescriptor p1, boolean p2, Object p3) { }
  /** Completes paths as the user types in the field; the stand-in host installs nothing. */
  default void installFileCompletion(javax.swing.JTextField field, FileChooserDescriptor descriptor, boolean showHidden, com.intellij.openapi.Disposable parent) { }
}
