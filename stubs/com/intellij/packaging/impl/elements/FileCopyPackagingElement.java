// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.FileCopyPackagingElement.
package com.intellij.packaging.impl.elements;

public interface FileCopyPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  default com.intellij.openapi.vfs.VirtualFile getLibraryRoot() { return null; }
  default com.intellij.openapi.vfs.VirtualFile findFile() { return null; }
  default String getFilePath() { return null; }
  default String getOutputFileName() { return null; }
}
