// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.XHtmlFileType.
package com.intellij.ide.highlighter;

public interface XHtmlFileType {
}
