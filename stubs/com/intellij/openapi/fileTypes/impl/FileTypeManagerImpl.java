// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.impl.FileTypeManagerImpl.
package com.intellij.openapi.fileTypes.impl;

public abstract class FileTypeManagerImpl implements com.intellij.openapi.fileTypes.FileTypeManager {
  public void fireBeforeFileTypesChanged() {
  }

  public void fireFileTypesChanged() {
  }
}
