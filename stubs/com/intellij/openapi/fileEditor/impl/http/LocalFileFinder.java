// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.impl.http.LocalFileFinder.
package com.intellij.openapi.fileEditor.impl.http;

public abstract class LocalFileFinder {
  public abstract com.intellij.openapi.vfs.VirtualFile findLocalFile(String url, com.intellij.openapi.project.Project project);
}
