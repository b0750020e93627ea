// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileTypeFactory.
package com.intellij.openapi.fileTypes;

public class FileTypeFactory {

  public void createFileTypes(FileTypeConsumer consumer) {
  }
}
