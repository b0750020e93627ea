// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor.
package com.intellij.openapi.roots.libraries.ui;

public abstract class LibraryRootsComponentDescriptor {
  public abstract OrderRootTypePresentation getRootTypePresentation(com.intellij.openapi.roots.OrderRootType type);

  public abstract com.intellij.openapi.fileChooser.FileChooserDescriptor createAttachFilesChooserDescriptor(String libraryName);

  public abstract java.util.List<? extends RootDetector> getRootDetectors();

  public java.util.List<? extends AttachRootButtonDescriptor> createAttachButtons() {
    return java.util.Collections.emptyList();
  }

  public com.intellij.openapi.roots.OrderRootType[] getRootTypes() {
    return new com.intellij.openapi.roots.OrderRootType[]{com.intellij.openapi.roots.OrderRootType.CLASSES, com.intellij.openapi.roots.OrderRootType.SOURCES};
  }
}
