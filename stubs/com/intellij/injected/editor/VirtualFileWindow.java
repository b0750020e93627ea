// Stand-in for the host IDE (not rebuilt): com.intellij.injected.editor.VirtualFileWindow.
package com.intellij.injected.editor;

public interface VirtualFileWindow {
  com.intellij.openapi.vfs.VirtualFile getDelegate();
  DocumentWindow getDocumentWindow();
}
