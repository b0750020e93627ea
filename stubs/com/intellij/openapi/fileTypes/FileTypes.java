// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileTypes.
package com.intellij.openapi.fileTypes;

public interface FileTypes {
  FileType PLAIN_TEXT = StdFileTypes.PLAIN_TEXT;
  /** The type of a file whose name no file type claims. */
  FileType UNKNOWN = new FileType() { public String getName() { return "UNKNOWN"; } };
}
