// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.FileObject.
package com.intellij.compiler.impl.javaCompiler;

public class FileObject {
  private final java.io.File myFile;

  public FileObject(java.io.File file) {
    myFile = file;
  }

  public java.io.File getFile() {
    return myFile;
  }
}
