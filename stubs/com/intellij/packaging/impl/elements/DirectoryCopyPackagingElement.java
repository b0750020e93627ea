// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement.
package com.intellij.packaging.impl.elements;

public interface DirectoryCopyPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  String getFilePath();
  default com.intellij.openapi.vfs.VirtualFile findFile() { return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getFilePath()); }
}
