// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.FileCopyPackagingElement.
package com.intellij.packaging.impl.elements;

public interface FileCopyPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  /**
   * Always null here; the host finds the library root holding the file.
   */
  default com.intellij.openapi.vfs.VirtualFile getLibraryRoot() { return null; }
  default com.intellij.openapi.vfs.VirtualFile findFile() { return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getFilePath()); }
  String getFilePath();
  String getOutputFileName();
  /** A copied jar is a jar file of the output. */
  default com.intellij.packaging.elements.PackagingElementOutputKind getFilesKind(com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    return getOutputFileName().endsWith(".jar") ? com.intellij.packaging.elements.PackagingElementOutputKind.JAR_FILES : com.intellij.packaging.elements.PackagingElementOutputKind.OTHER;
  }
}
