// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.LibraryPackagingElement.
package com.intellij.packaging.impl.elements;

public interface LibraryPackagingElement extends com.intellij.packaging.elements.PackagingElement<Object> {
  /**
   * Always null here, while the host class resolves the named library.
   */
  default com.intellij.openapi.roots.libraries.Library findLibrary(com.intellij.packaging.elements.PackagingElementResolvingContext context) { return null; }
  static com.intellij.packaging.elements.PackagingElementOutputKind getKindForLibrary(com.intellij.openapi.roots.libraries.Library library) { boolean dirs = false, jars = false; for (com.intellij.openapi.vfs.VirtualFile file : library.getFiles(com.intellij.openapi.roots.OrderRootType.CLASSES)) { if (file.isDirectory() && !"jar".equals(file.getFileSystem() == null ? null : file.getFileSystem().getProtocol())) dirs = true; else jars = true; } return new com.intellij.packaging.elements.PackagingElementOutputKind(dirs, jars); }
}
