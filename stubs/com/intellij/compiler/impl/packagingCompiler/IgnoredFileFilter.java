// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.packagingCompiler.IgnoredFileFilter.
package com.intellij.compiler.impl.packagingCompiler;

public class IgnoredFileFilter implements java.io.FileFilter {
  public boolean accept(java.io.File file) {
    return !com.intellij.openapi.fileTypes.FileTypeManager.getInstance().isFileIgnored(file.getName());
  }
}
