// Stand-in for the host IDE (not rebuilt): com.intellij.util.PathsList.
package com.intellij.util;

public class PathsList {
  private final java.util.List<String> myPaths = new java.util.ArrayList<String>();
  /**
   * Duplicates are kept here; the platform's PathsList skips a path it already holds.
   */
  public void add(String path) {
    myPaths.add(path);
  }
  public void add(com.intellij.openapi.vfs.VirtualFile file) {
    if (file != null) myPaths.add(file.getPath());
  }
  public void addVirtualFiles(com.intellij.openapi.vfs.VirtualFile[] files) {
    for (com.intellij.openapi.vfs.VirtualFile file : files) add(file);
  }
  public void addFirst(String path) {
    myPaths.add(0, path);
  }
  public void addAllFiles(java.util.List<java.io.File> files) {
    for (java.io.File file : files) {
      myPaths.add(file.getPath());
    }
  }
  public java.util.List<String> getPathList() {
    return myPaths;
  }
  public String getPathsString() {
    return String.join(java.io.File.pathSeparator, myPaths);
  }
}
