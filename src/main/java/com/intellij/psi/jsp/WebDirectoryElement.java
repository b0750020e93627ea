/*
 * Describes a file or directory at a web path, with parent and child navigation, relative path
 * resolution and its underlying virtual files.
 */
package com.intellij.psi.jsp;

public interface WebDirectoryElement extends com.intellij.psi.PsiFileSystemItem {
  WebDirectoryElement[] EMPTY_ARRAY = new WebDirectoryElement[0];
  String getPath();
  boolean isDirectory();
  java.util.List<com.intellij.openapi.vfs.VirtualFile> getOriginalVirtualFiles();
  com.intellij.openapi.vfs.VirtualFile getOriginalVirtualFile();
  com.intellij.psi.PsiFile getOriginalFile();
  WebDirectoryElement getParentDirectory();
  WebDirectoryElement[] getChildren();
  com.intellij.psi.PsiElement resolveRelative(String relativePath);
  /**
   * Receives each child's name and whether it is a directory; it may throw any Exception.
   */
  interface WebDirectoryProcessor { boolean execute(String name, boolean isDirectory) throws Exception; }
  boolean processChildren(WebDirectoryProcessor processor);
  WebDirectoryElement getParent();
}
