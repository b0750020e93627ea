// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.JspxFileType.
package com.intellij.ide.highlighter;

public interface JspxFileType {
  com.intellij.openapi.fileTypes.FileType INSTANCE = com.intellij.openapi.fileTypes.StdFileTypes.JSPX;
}
