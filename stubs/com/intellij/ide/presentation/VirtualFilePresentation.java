// Stand-in for the host IDE (not rebuilt): com.intellij.ide.presentation.VirtualFilePresentation.
package com.intellij.ide.presentation;

public class VirtualFilePresentation {
  /** The file's icon: a blank placeholder (the host's icons are not available). */
  public static javax.swing.Icon getIcon(com.intellij.openapi.vfs.VirtualFile file) {
    return com.intellij.openapi.util.IconLoader.getIcon("/fileTypes/unknown.png");
  }
}
