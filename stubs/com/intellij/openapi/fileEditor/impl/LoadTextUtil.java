// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.impl.LoadTextUtil.
package com.intellij.openapi.fileEditor.impl;

public class LoadTextUtil {

  /** The file's text, read as UTF-8. */
  public static CharSequence loadText(com.intellij.openapi.vfs.VirtualFile file) {
    try {
      return new String(file.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) {
      return "";
    }
  }
}
