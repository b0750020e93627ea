// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.OpenFileDescriptor.
package com.intellij.openapi.fileEditor;

public class OpenFileDescriptor implements com.intellij.pom.Navigatable {
  public static final com.intellij.openapi.actionSystem.DataKey<com.intellij.openapi.editor.Editor> NAVIGATE_IN_EDITOR = com.intellij.openapi.actionSystem.DataKey.create("NAVIGATE_IN_EDITOR");
  private final com.intellij.openapi.project.Project myProject;
  private final com.intellij.openapi.vfs.VirtualFile myFile;
  private final int myOffset;
  public OpenFileDescriptor(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file, int offset) { myProject = project; myFile = file; myOffset = offset; }
  public OpenFileDescriptor(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) { this(project, file, -1); }
  public com.intellij.openapi.vfs.VirtualFile getFile() { return myFile; }
  public int getOffset() { return myOffset; }
  public com.intellij.openapi.project.Project getProject() { return myProject; }
  /** The stand-in host has no editor to open the file in. */
  public void navigate(boolean requestFocus) { }
  public boolean canNavigate() { return myFile != null && myFile.isValid(); }
  public boolean canNavigateToSource() { return canNavigate(); }
}
