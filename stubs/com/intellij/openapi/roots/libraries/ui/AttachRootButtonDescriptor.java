// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.AttachRootButtonDescriptor.
package com.intellij.openapi.roots.libraries.ui;

public abstract class AttachRootButtonDescriptor {
  private final com.intellij.openapi.roots.OrderRootType myOrderRootType;
  private final String myButtonText;

  protected AttachRootButtonDescriptor(com.intellij.openapi.roots.OrderRootType orderRootType, String buttonText) {
    myOrderRootType = orderRootType;
    myButtonText = buttonText;
  }

  public abstract com.intellij.openapi.vfs.VirtualFile[] selectFiles(javax.swing.JComponent parent, com.intellij.openapi.vfs.VirtualFile initialSelection,
                                                                     com.intellij.openapi.module.Module contextModule,
                                                                     com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryEditor libraryEditor);

  public com.intellij.openapi.roots.OrderRootType getRootType() {
    return myOrderRootType;
  }

  public String getButtonText() {
    return myButtonText;
  }
}
