// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.XHtmlFileType.
package com.intellij.ide.highlighter;

public interface XHtmlFileType {
  com.intellij.openapi.fileTypes.FileType INSTANCE = com.intellij.openapi.fileTypes.StdFileTypes.XHTML;
}
