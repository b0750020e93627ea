// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.FileCopyPackagingElement.
package com.intellij.packaging.impl.elements;

public interface FileCopyPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  default com.intellij.openapi.vfs.VirtualFile getLibraryRoot() { return null; }
  default com.intellij.openapi.vfs.VirtualFile findFile() { return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getFilePath()); }
  String getFilePath();
  String getOutputFileName();
}
