// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.StdFileTypes.
package com.intellij.openapi.fileTypes;

public interface StdFileTypes {

  FileType PLAIN_TEXT = new FileType() {
    public String getName() { return "PLAIN_TEXT"; }
  };
}
