// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement.
package com.intellij.packaging.impl.elements;

public interface DirectoryCopyPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  String getFilePath();
  /** A copied directory is taken for a directory of classes. */
  default com.intellij.packaging.elements.PackagingElementOutputKind getFilesKind(com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    return com.intellij.packaging.elements.PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES;
  }
  default com.intellij.openapi.vfs.VirtualFile findFile() { return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getFilePath()); }
}
