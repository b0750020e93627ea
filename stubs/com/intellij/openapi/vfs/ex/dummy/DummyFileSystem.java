// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.ex.dummy.DummyFileSystem.
package com.intellij.openapi.vfs.ex.dummy;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.IOException;

/** A file system of in-memory files that the host keeps no roots for: nothing is found, events reach no listeners. */
public class DummyFileSystem extends VirtualFileSystem {
  public String getProtocol() {
    return "dummy";
  }

  public VirtualFile findFileByPath(String path) {
    return null;
  }

  public void refresh(boolean asynchronous) {
  }

  public VirtualFile refreshAndFindFileByPath(String path) {
    return findFileByPath(path);
  }

  /**
   * Makes no root and gives null; IntelliJ returns a new root.
   */
  public VirtualFile createRoot(String name) {
    return null;
  }

  public void cleanup() {
  }

  public void renameFile(Object requestor, VirtualFile vFile, String newName) throws IOException {
    throw new IOException("cannot rename " + vFile.getPath());
  }

  protected void fireBeforePropertyChange(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
  }

  protected void firePropertyChanged(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
  }
}
