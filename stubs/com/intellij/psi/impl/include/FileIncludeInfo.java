// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.include.FileIncludeInfo.
package com.intellij.psi.impl.include;

public class FileIncludeInfo {
  public final String path;
  public final int offset;
  public FileIncludeInfo(String path, int offset) { this.path = path; this.offset = offset; }
}
