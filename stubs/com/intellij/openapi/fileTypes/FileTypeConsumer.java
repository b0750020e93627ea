// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileTypeConsumer.
package com.intellij.openapi.fileTypes;

public interface FileTypeConsumer {
  void consume(FileType fileType);

  void consume(FileType fileType, String extensions);
}
