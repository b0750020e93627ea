// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryEditor.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

public interface LibraryEditor {
  com.intellij.openapi.vfs.VirtualFile[] getFiles(com.intellij.openapi.roots.OrderRootType rootType);
}
